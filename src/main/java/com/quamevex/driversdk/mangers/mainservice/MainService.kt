/*
 * Runs as a foreground service that keeps the driver online: it starts location tracking, shows
 * the online notification and drives two self-rescheduling Handler loops that push the position to
 * the server and to Firebase. The service registers itself as a single Observer<Any> on the two
 * Firebase task lists, on lastLocation and on providerStatus, and onChanged tells them apart by
 * runtime type. The stopService flag has two jobs: it blocks a second setup while the service is
 * running, and it ends both loops at their next tick once stopService() sets it again.
 */
package com.quamevex.driversdk.mangers.mainservice

import android.content.Intent
import android.location.Location
import android.os.Handler
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.ui.activites.dialog.DialogActivity

open class MainService : LifecycleService(), Observer<Any> {


    /**
     * Starts as true so the first onStartCommand runs the full setup.
     */
    private var stopService: Boolean = true

    /**
     * The last position that was actually sent; it is assigned before the loops start reading it.
     */
    private lateinit var previousLocation: Location
    /**
     * While true, the short loop skips sending but keeps rescheduling itself; the long loop
     * ignores the flag.
     */
    var blockLocationUpdate: Boolean = false

    /**
     * Open so a subclass can supply the app name and icon that NotificationBuilder uses.
     */
    open var appName = R.string.quamevex
    open var logo = R.drawable.logo

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        DriverApplication.mainService = this;
        QuamevexLocationManger.getInstance().startTrack()
        startMainForegroundService()
        // START_STICKY_COMPATIBILITY lets the system recreate the service after it is killed,
        // possibly with a null intent.
        return START_STICKY_COMPATIBILITY
    }


    private fun startMainForegroundService() {
        // A start while already running keeps the one update loop it has.
        if (!stopService) return
        startForeground(NOTIFICATION_ONLINE_ID, NotificationBuilder.buildOnlineNotification(this))
        stopService =false;
        // The init seed in QuamevexLocationManger guarantees a value here, so `!!` holds.
        previousLocation = QuamevexLocationManger.getInstance().lastLocation.value!!;

        QuamevexLocationManger.getInstance().startTrack()
        // With the service as lifecycle owner, each LiveData that already holds a value delivers
        // it to onChanged once the lifecycle is active, and observers are removed on destroy.
        FireBaseManager.instance.activeList.observe(this, this)
        FireBaseManager.instance.pendingList.observe(this, this)
        QuamevexLocationManger.getInstance().lastLocation.observe(this, this)
        QuamevexLocationManger.getInstance().providerStatus.observe(this, this)
         // Each loop runs once immediately and then posts its own next run.
         updateLocation();
       updateLongIntervalLocation();
    }

    fun stopMainForegroundService() {
        stopService();
    }

    /**
     * Setting the flag last stops already-posted loop callbacks from rescheduling themselves.
     */
    private fun stopService() {
        QuamevexLocationManger.getInstance().stopTracking()
        stopForeground(true)
        stopSelf()
        stopService = true;
    }

    override fun onChanged(value: Any?) {
        if (value == null)
            return
        // Either Firebase list triggers a rebuild of the notification from the current values of
        // both lists.
        if (value is ArrayList<*>) {
            val notification = NotificationBuilder.buildOnlineNotification(this)
            NotificationBuilder.showNotification(NOTIFICATION_ONLINE_ID, notification)
        }
        if (value is Location) {
            MainServiceUtil.checkArriveToPickup(value)


        }

        // Only a false provider status matters; true is ignored.
        if (value is Boolean && !value) {
            if (DriverApplication.mainActivity != null) {
                DriverApplication.mainActivity!!.displayLocationSettingsRequest()
            }

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        DriverApplication.mainService = null;
    }

    private fun updateLocation() {
        // timeInternal is taken as seconds; for example, 10 gives a 10000 ms delay.
        Log.e("time interval",(1000* FireBaseManager.instance.timeInternal).toString())
        // The next run is posted before the block and distance checks, so an early return does not
        // break the loop.
        Handler().postDelayed({
            if (!stopService) {
                updateLocation()
            }
        }, 1000L* FireBaseManager.instance.timeInternal)
        if (blockLocationUpdate) {
            Log.e("block location","block location")
            return
        }
        // Example: with minDistance 50, a 30 m move sends nothing and keeps previousLocation, so
        // small moves add up until the driver is 50 m from the last sent point.
        if (previousLocation.distanceTo(QuamevexLocationManger.getInstance().lastLocation.value!!) >=
            FireBaseManager.instance.minDistance
        ) {
            previousLocation = QuamevexLocationManger.getInstance().lastLocation.value!!;
            MainServiceUtil.updateServerOrderLocation();
            MainServiceUtil.updateFireBaseLocation();
        }
        else
        {
            Log.e("min distance","less tan min")
        }
    }
    /**
     * longtimeInternal is taken as minutes; 5 gives 300000 ms. Each run sends regardless of
     * distance or blockLocationUpdate.
     */
    private fun updateLongIntervalLocation() {
        Handler().postDelayed({
            if (!stopService) {
                updateLongIntervalLocation()
            }
        }, (FireBaseManager.instance.longtimeInternal*1000*60))

        MainServiceUtil.updateServerOrderLocation();
        MainServiceUtil.updateFireBaseLocation();
    }
    /**
     * The sound always plays; with the main activity showing and showInMain false, nothing visual
     * appears.
     */
    fun notifyApp(message: String = getString(R.string.there_is_task_cancel), showInMain: Boolean = true) {
        MediaPlayerController.instance.startMediaPlayerController(this)
        if (DriverApplication.mainActivity != null) {
            if (showInMain)
                DriverApplication.mainActivity!!.showImportantDialog(message)
        } else {
            val intent = Intent(this, DialogActivity::class.java)
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("EXTRA_MESSAGE", message)
            startActivity(intent)
        }
    }

    companion object {
        private val NOTIFICATION_ONLINE_ID = 1


    }
}
