/*
 * Builds and refreshes the ongoing "online" notification for MainService. The text is taken from
 * the current Firebase lists: pending orders come first, then the first active task, then a
 * no-task message. Building the notification while orders are pending also calls notifyApp, so
 * every rebuild in that state plays the alert sound. On Android O and later, the channel is
 * created again on each build before the notification is returned; showNotification posts under
 * the same id to replace the foreground notification in place.
 */
package com.quamevex.driversdk.mangers.mainservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.driversdk.utils.Constants

object NotificationBuilder {

    /**
     * One channel id is used for both the foreground start and later updates.
     */
    private val ONLINE_CHANNEL_ID = "10001"
    private val ONLINE_CHANNEL_NAME = "ONLINE_NOTIFICATION"


    private val notificationManger =
        DriverApplication.masterApplication.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    fun buildOnlineNotification(mainService: MainService): Notification {

        // The you_are_online message set here is always replaced by the text chosen below.
        val builder = loadBuilder(
            mainService,
            ONLINE_CHANNEL_NAME,
            mainService!!.getString(R.string.you_are_online),
            ONLINE_CHANNEL_ID
        )
        var text = mainService!!.getString(R.string.no_task)
        // The pending count shown comes from getNumberOfOrders, not from the size of pendingList.
        if (
            FireBaseManager.instance.pendingList.value!!.size
            > 0
        ) {
            text =
                mainService!!.getString(R.string.you_have_new) + " " + FireBaseManager.instance.getNumberOfOrders() + " " +
                        mainService!!.getString(
                            R.string.orders
                        )
            // With showInMain false, the sound plays and a dialog opens only when no main activity
            // exists.
            mainService.notifyApp(text, false)


        } else {

            if (FireBaseManager.instance.activeList.value!!.size > 0) {
                // The first active task is appended through its toString.
                text =
                    mainService!!.getString(R.string.your_current_task) + " " + FireBaseManager.instance.activeList.value!!.get(
                        0
                    )
            }

        }
        builder.setContentText(text)

        return builder.build()

    }

    private fun loadBuilder(
        mainService: MainService,
        channelName: String,
        message: String,
        notificationChannelId: String
    ): NotificationCompat.Builder {
        // The channel name is passed in as the channel id; on O and later,
        // prepareNotificationForOreo replaces it with the real id.
        var mBuilder =
            NotificationCompat.Builder(DriverApplication.masterApplication, channelName!!)
        val resultIntent = Intent(
            DriverApplication.masterApplication,
            MainActivity::class.java
        )
        resultIntent.putExtra(Constants.EXTRA_SHOW_TASKS, true)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every rebuild reuse the same PendingIntent
        // and refresh its extras.
        val resultPendingIntent = PendingIntent.getActivity(
            DriverApplication.masterApplication,
            0,
            resultIntent,
            Intent.FLAG_ACTIVITY_CLEAR_TOP or PendingIntent.FLAG_UPDATE_CURRENT
        )


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            prepareNotificationForOreo(mBuilder, notificationChannelId, channelName)
        }
        mBuilder.setSmallIcon(mainService!!.logo)
        mBuilder.setContentTitle(mainService!!.getString(mainService!!.appName))
            .setContentText(message)
            .setAutoCancel(false)
            .setSound(null)
            .setContentIntent(resultPendingIntent)

        // The badge count is the number of active tasks.
        mBuilder.setNumber(FireBaseManager.instance.activeList.value!!.size)
        mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)

        return mBuilder
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun prepareNotificationForOreo(
        mBuilder: NotificationCompat.Builder,
        notificationChannelId: String,
        notificationName: String
    ) {

        // IMPORTANCE_LOW means the channel makes no sound. Re-creating an existing id leaves its
        // importance unchanged.
        val mNotificationChannel =
            NotificationChannel(
                notificationChannelId,
                notificationName,
                NotificationManager.IMPORTANCE_LOW
            )

        mNotificationChannel!!.setShowBadge(true)
        mNotificationChannel!!.setDescription(notificationChannelId)
        mNotificationChannel!!.enableLights(true)
        mNotificationChannel!!.setSound(null, null)
        // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
        mNotificationChannel.lightColor = Color.parseColor(ColorUtil.getColorPrimery())
        mBuilder.setChannelId(notificationChannelId);
        notificationManger!!.createNotificationChannel(mNotificationChannel);
    }

    /**
     * A null notification is ignored; reusing an id replaces the earlier notification instead of
     * adding a new one.
     */
    fun showNotification(id: Int, notification: Notification?) {
        if (notification == null) return
        notificationManger?.notify(id, notification) //id differentiates between notifications
    }
}
