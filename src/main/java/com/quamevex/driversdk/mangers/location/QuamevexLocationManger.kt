/*
 * Keeps one shared location tracker that merges fixes from the fused provider and from the GPS and
 * network providers of LocationManager into the single LiveData lastLocation, and reports
 * GPS-style enable and disable events through providerStatus. The same object is registered as the
 * callback on both APIs, so every source writes the same fields and stopTracking has to remove it
 * from both. startTrack must run before any fix arrives; in single-request mode the first callback
 * from either API stops everything. lastLocation starts at (0.0, 0.0), so readers always find a
 * value and didReadFirstLocation can tell the seed from a real fix.
 */
package com.quamevex.driversdk.mangers.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.quamevex.driversdk.DriverApplication

class QuamevexLocationManger : LocationCallback(), LocationListener {
    companion object {
        /**
         * Built eagerly when the companion first loads, and its constructor reads
         * DriverApplication.masterApplication at that moment.
         */
        private val Quamevex_LOCATION_MANGER = QuamevexLocationManger()
        fun getInstance(): QuamevexLocationManger {
            return Quamevex_LOCATION_MANGER
        }
    }

    private var locationManager =
        DriverApplication.masterApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * One request object is reused by every startTrack call, which overwrites its priority and
     * intervals each time.
     */
    private var locationRequest: LocationRequest = LocationRequest()

    /**
     * Set by startTrack and read by both onLocationChanged and onLocationResult.
     */
    private var isSingleRequest = false
    /**
     * Holds no value until a provider is enabled or disabled after registration.
     */
    var providerStatus = MutableLiveData<Boolean>()

    var lastLocation = MutableLiveData<Location>()

    init {
        // The (0.0, 0.0) seed keeps lastLocation.value non-null from construction, which
        // MainService depends on with `!!`.
        lastLocation.value = Location(LocationManager.GPS_PROVIDER).also {
            it.longitude = 0.0
            it.latitude = 0.0
        }

    }

    /**
     * Starts location updates from the fused provider and from the GPS and network providers.
     * @param singleRequest stop tracking after the first received location.
     */
    @SuppressLint("MissingPermission")
    fun startTrack(singleRequest :Boolean =false) {
        // When GPS is off, nothing is registered and isSingleRequest keeps its earlier value.
        if (checkProviderEnabled()) {
            isSingleRequest = singleRequest

            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // The fused request runs every 5000 ms, and the LocationManager registrations below
            // use the same 5000 ms minimum time with a 0 m minimum distance.
            locationRequest.interval = 5000
            locationRequest.fastestInterval = 5000
            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(locationRequest)




            // Registering on both APIs means one movement can be reported twice, once through
            // onLocationResult and once through onLocationChanged.
            LocationServices.getFusedLocationProviderClient(DriverApplication.masterApplication)
                .requestLocationUpdates(locationRequest, this, null)
            locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            5000,0.0f,this)

            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                5000,0.0f,this)
            // Publishes the cached GPS fix at once, so observers get a position before the first
            // live update.
            if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                lastLocation.value = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
        }
    }

    private fun checkProviderEnabled(): Boolean {
        return locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun stopTracking() {
        locationManager.removeUpdates(this)
        LocationServices.getFusedLocationProviderClient(DriverApplication.masterApplication).removeLocationUpdates(
            this
        )

    }

    /**
     * LiveData.setValue must run on the main thread.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation.value = location
        if (isSingleRequest)
            stopTracking()
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {
        providerStatus.value = true

    }

    override fun onProviderDisabled(provider: String) {
        providerStatus.value = false

    }

    /**
     * A result without a location leaves the previous value in place.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        if (locationResult.getLastLocation() != null) {
            lastLocation.setValue(locationResult.lastLocation)
        }
        // Single-request mode stops here even when the result carried no location.
        if (isSingleRequest)
            stopTracking()
    }

    /**
     * Returns true only when both fine location and external storage write are granted; the
     * coarse, phone and camera permissions that requestPermissions also asks for are not checked.
     */
    fun checkPermissions(activity: Activity): Boolean {
        val permissionState = ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val storagePermissionState = ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return permissionState == PackageManager.PERMISSION_GRANTED && storagePermissionState == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(activity: Activity) {
        val permission =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA
            )

        // Request code 0; the outcome goes to the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permission, 0)
    }


    /**
     * Returns false while either coordinate is exactly 0.0, which covers the initial seed and also
     * any real fix that lies on the equator or the prime meridian.
     */
    fun didReadFirstLocation(): Boolean {
        return lastLocation.value?.latitude != 0.0 && lastLocation.value?.longitude != 0.0
    }
}
