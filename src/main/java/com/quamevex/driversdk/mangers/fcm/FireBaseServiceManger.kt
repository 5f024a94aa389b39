/*
 * Turns Firebase Cloud Messaging data messages into custom-layout notifications that open
 * MainActivity, and records refreshed registration tokens. onMessageReceived drops messages with
 * no "title" data key and passes the data map to createNotification. createNotification fills a
 * RemoteViews and a Notifications object from the optional keys "image", "title", "id",
 * "description" and "created_at". On Android O and later it registers the channel on the shared
 * builder before building. onNewToken saves the token to the profile and uploads it only when a
 * JWT is stored.
 */
package com.quamevex.driversdk.mangers.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.util.Log
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quamevex.driversdk.DriverApplication.Companion.masterApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.notification.Notifications
import com.quamevex.driversdk.ui.activites.main.MainActivity
import java.net.URL

open class FireBaseServiceManger : FirebaseMessagingService() {
    /**
     * Recreated for every notification in createNotification, and bulidNotificationForOreo needs
     * it to be set before it runs.
     */
    private var mBuilder: NotificationCompat.Builder? = null
    var mNotificationManager: NotificationManager? =
        masterApplication.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    private val NOTIFICATION_CHANNEL_ID = "10002"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: ${remoteMessage.from}")

        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
        Log.e(
            "message",
            remoteMessage.data.get("title").toString() + "-" + remoteMessage.data.get("body")
                .toString()
        )
        // Only data messages with a title are shown; the notification payload is only logged.
        if (remoteMessage.data.get("title") == null) return
        // The header title is the app name resource, while the message title goes into the content
        // text and the layout.
        createNotification(
            getString(masterApplication.appName),
            remoteMessage.data
        )
    }

    /**
     * Called when the FCM registration token is updated; stores it in the profile
     * and sends it to the server.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")

        // The token is saved before the upload, so it stays in the profile even when the upload is
        // skipped.
        masterApplication!!.profile.fcmToken=token
        masterApplication!!.saveProfile()
        updateFCMToken();
    }

    private fun updateFCMToken() {
        // With no JWT stored, nothing is sent.
        if (masterApplication!!.profile.userModule.jwt_token.isNullOrEmpty()) return
        var retrofitManger = RetrofitMangerCaller()
        retrofitManger.callRequest(
            retrofitManger.initializeFCMRefresh(
                masterApplication!!.profile.fcmToken
            )
        )
    }


    private fun createNotification(title: String, data: Map<String, String>) {
        val intent =
            Intent(masterApplication!!, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mBuilder = NotificationCompat.Builder(masterApplication!!)
        // On O and later the channel must exist and be set on the builder before build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bulidNotificationForOreo()
        }
        var notifications = Notifications()
        val mRemoteViews = RemoteViews(
            masterApplication!!.packageName,
            R.layout.notifcation
        )
        // The image is downloaded and decoded on the calling thread, and use closes the stream. An
        // invalid URL or a failed download throws out of this method, so no notification is
        // posted.
        if (data["image"] != null) {
            val url: URL = URL(data["image"])
            notifications.image = data["image"]

            mRemoteViews.setImageViewBitmap(
                R.id.notificationImage,
                getCircleBitmap(
                    url.openConnection().getInputStream().use {
                        BitmapFactory.decodeStream(it)
                    }
                )
            )
        }
        if (data["title"] != null) {
            mRemoteViews.setTextViewText(R.id.notificationTitle, data["title"])
            notifications.title=(data["title"]!!)
        }
        if (data["id"] != null) {
            // A non-numeric id throws NumberFormatException at this point.
            notifications.id=(data["id"]!!.toInt())
        }
        if (data["description"] != null) {
            // The description is rendered as HTML in the layout but stored raw.
            mRemoteViews.setTextViewText(R.id.notificationDesc, Html.fromHtml(data["description"]))
            notifications.description=(data["description"]!!)
        }
        if (data["created_at"] != null) {
            notifications.created_at=(data["created_at"]!!)
        }


        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated each time.
        val resultPendingIntent = PendingIntent.getActivity(
            masterApplication,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        mBuilder!!.setSmallIcon(R.drawable.logo)
        // The same RemoteViews serves as both the collapsed and the expanded view.
        mBuilder!!.setContentTitle(title)
            .setContentText(data["title"])
            .setAutoCancel(true)
            .setContent(mRemoteViews)
            .setCustomBigContentView(mRemoteViews)
            .setContentIntent(resultPendingIntent)

        val notification = mBuilder!!.build()
        // Because the id is fixed at 0, each new message replaces the previous notification rather
        // than adding another.
        mNotificationManager!!.notify(0, notification)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun bulidNotificationForOreo() {
        val importance = NotificationManager.IMPORTANCE_HIGH
        //Notification channel should only be created for devices running Android 26
        // (O) or higher.

        //User visible Channel Name
        val notificationChannel =
            NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME_2", importance)
        notificationChannel.description = NOTIFICATION_CHANNEL_ID
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        // The first value is a 100 ms delay, and the values after it alternate on and off: 200 ms
        // on, 300 ms off, and so on.
        notificationChannel.vibrationPattern = longArrayOf(
            100,
            200,
            300,
            400,
            500,
            400,
            300,
            200,
            400
        )
        mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID)
        mNotificationManager!!.createNotificationChannel(notificationChannel)
    }

    /**
     * Returns the bitmap unchanged, so the image appears as it was decoded.
     */
    private fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }


    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
