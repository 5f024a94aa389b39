package com.quamevex.driversdk.ui.activites.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.master.DriverMasterPresenter
import com.quamevex.driversdk.utils.DriverDialogUtil

class SplashPresenter internal constructor(private val splashMVPView: SplashMVPView) : DriverMasterPresenter() {

    /**
     * check if splash activity can pass to the next activity
     * or call locationManager.requestPermissions if permission not granted
     * or show the background location dialog if background location is not granted
     * or show the time dialog if automatic time settings are not enabled
     *
     * @param splashActivity
     */
    fun start(splashActivity: SplashActivity) {

        // Checks run in order: fine location, background location on Q and later, then automatic
        // time. Each failure shows one prompt and returns. After a grant, handlePermissionResult
        // calls start again.
        if (!QuamevexLocationManger.getInstance().checkPermissions(splashActivity)) {
            QuamevexLocationManger.getInstance().requestPermissions(splashActivity)
            return
        }

        // ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q). Below that it reports not
        // granted, so the version check keeps older devices from being blocked here.
        if(ContextCompat.checkSelfPermission(splashActivity,Manifest.permission.ACCESS_BACKGROUND_LOCATION)!=PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
            DriverDialogUtil.backgroundLocation(splashActivity).show()
           return
        }

        if (!checkAutoTimeSettings(splashActivity)) {
            splashMVPView.showTimeDialog()
            return
        }

        // A splash left during the wait opens nothing.
        Handler().postDelayed({ if (!splashActivity.isFinishing) startNextActivity() }, SPLASH_TIME)
    }

    /**
     * check action to be taken according to permissionGranted if true so start()
     * else end splash activity
     *
     * @param splashActivity
     * @param permissionGranted
     */
    fun handlePermissionResult(splashActivity: SplashActivity, permissionGranted: Boolean) {
        when (permissionGranted) {
            true -> this.start(splashActivity)

            else -> splashMVPView.endSplashActivity()
        }
    }


    /**
     * Start main activity or login activity
     */
    fun startNextActivity() {
        // An id of -1 means no logged-in user, which routes to login.
        if (DriverApplication.masterApplication.profile.userModule.id != -1) {
            splashMVPView.goToMainActivity()
        } else {
            splashMVPView.goToLoginActivity()
        }
        // Finishing after starting the next activity keeps the splash out of the back stack.
        splashMVPView.endSplashActivity()
    }

    /**
     * check that automatic time and automatic time zone are both enabled
     *
     * @param splashActivity
     * @return boolean
     */
    fun checkAutoTimeSettings(splashActivity: SplashActivity): Boolean {
        val timeSettings = Settings.Global.getString(splashActivity.contentResolver, Settings.Global.AUTO_TIME)
        val zoneSettings = Settings.Global.getString(splashActivity.contentResolver, Settings.Global.AUTO_TIME_ZONE)
        // Both settings are stored as strings, and "0" means off. If either is "0", the check
        // fails.
        return !timeSettings.contentEquals("0") && !zoneSettings.contentEquals("0")
    }


    fun checkPermissions(activity: Activity): Boolean {
        // Only fine location is checked, so a grant of coarse location alone returns false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    }

    /**
     * check location manger enabled or not
     *
     * @param context
     * @return boolean
     */
    fun isProviderEnabled(context: Context): Boolean {
        // Only the GPS provider counts; network location being on does not.
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    }

    companion object {

        /**
         * Delay in milliseconds. It is shared with SplashActivity.onLocationEnableAccept.
         */
        const val SPLASH_TIME: Long = 2500
    }
}
