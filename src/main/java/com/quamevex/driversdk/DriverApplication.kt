/*
 * Restores the saved driver profile at startup, adopts its brand API key, starts location tracking
 * when fine-location permission is already granted, and publishes itself through the static
 * masterApplication slot that the companion getter casts back. The companion also holds
 * MainActivity and MainService references. startMainService reads mainService so that a running
 * service is not started again, and stopMainService delegates to it.
 */
package com.quamevex.driversdk

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat

import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.mangers.mainservice.MainService
import com.quamevex.driversdk.master.DriverMasterPresenter
import com.quamevex.driversdk.modules.DriverProfile
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.maneger.mixpanel.PushToMixpanel
import com.quamevex.yallowsdk.views.QuamevexImageView

class DriverApplication : MasterApplication() {
    override val mixPanelToken: String = ""

    override var apiKey = "YOUR_API_KEY"

    override fun onCreate() {
        super.onCreate()
        test = false

        profile = DriverSharedPreference.newInstance().loadProfile()
        // The stored brand key replaces the default only when it is non-empty.
        if (profile.masterBrand.api_key.isNotEmpty()) {
            apiKey = profile.masterBrand.api_key
        }
        // Permission is only checked here, not requested; without it tracking is not started.
        if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            QuamevexLocationManger.getInstance().startTrack(true)
        }


        profile = DriverSharedPreference.newInstance().loadProfile()

        MasterApplication.masterApplication = this
        QuamevexImageView.setSdkDefaultImage(R.drawable.logo)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        if (profile.userModule.driver_id != -1) {
            // Throws if mMixpanel is null; a driver_id of -1 skips identification.
            PushToMixpanel.newPushData(mMixpanel!!)
                .setDriverProfile(
                    profile.userModule.driver_id, profile.userModule.first_name + " " + profile.userModule.last_name, profile.userModule.phone)
        }
    }

    fun startMainService() {
        if (mainService == null) {
            // Start the main service in the foreground
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a service started with startForegroundService must call
                // startForeground shortly afterwards or the system stops it.
                startForegroundService(Intent(this, MainService::class.java))
            } else {
                startService(Intent(this, MainService::class.java))
            }
        }
    }

    fun stopMainService() {
        mainService?.stopMainForegroundService()
    }

    /**
     * Serialises the in-memory profile to JSON; changes to profile are lost on restart unless this
     * is called.
     */
    fun saveProfile() {
        DriverSharedPreference.newInstance().saveProfile(profile)
    }

    companion object {


        var mainActivity: MainActivity? = null

        var mainService: MainService? = null


        /**
         * Throws ClassCastException if the registered application is not a DriverApplication.
         */
        val masterApplication: DriverApplication
            get() = MasterApplication.masterApplication as DriverApplication
    }

    override var profile : DriverProfile = DriverProfile()

    override var masterPresenter: DriverMasterPresenter = DriverMasterPresenter()


    var appName:Int = R.string.app_name
}
