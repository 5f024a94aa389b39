/*
 * Runs the main driver map: once the MapView hands over its GoogleMap, a car marker follows each
 * location update from QuamevexLocationManger and numbered markers show the active task addresses.
 * initMap must run first, because only its ready callback sets googleMap and starts observing
 * lastLocation; before that, marker calls do nothing. Each location update goes through
 * zoomToMyLocation, which creates or moves the car marker and then refits the camera.
 * initOtherMarekers and clearMap rebuild or reset the shared marker state.
 */
package com.quamevex.driversdk.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.main.MainActivity

class MapManger {
    private val defaultZoom = 15f
    /**
     * Once true, a later location update glides the existing car marker to its new place instead
     * of leaving it where it is.
     */
    private var isLocationReaded = false
    private val height = 120
    private val width = 120
    private var googleMap: GoogleMap? = null
    internal var marker: Marker? = null
    /**
     * Task markers from initOtherMarekers, kept so they can be removed on the next rebuild and
     * included in the camera bounds.
     */
    private val nextMarkers = ArrayList<Marker>()
    private var defaultPadding = 300
    /**
     * The queued animation step, kept so that a new animation can cancel it on the MapView's
     * handler.
     */
    private var runJob: Runnable? = null

    fun initMap(mainActivity: MainActivity) {

        try {
            MapsInitializer.initialize(mainActivity)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

        mainActivity.findViewById<MapView>(R.id.map).getMapAsync(getMapReadyInitializer(mainActivity))
        // If a location was read before the map exists, the first update after the car marker
        // appears will animate.
        isLocationReaded = QuamevexLocationManger.getInstance().didReadFirstLocation()
    }

    private fun getMapReadyInitializer(mainActivity: MainActivity): OnMapReadyCallback {
        return OnMapReadyCallback { googleMap ->
            this.googleMap = googleMap
            // Places the car at once if a fix is already known, rather than waiting for the next
            // update.
            if (QuamevexLocationManger.getInstance().didReadFirstLocation())
                zoomToMyLocation(mainActivity.findViewById(R.id.map))

            QuamevexLocationManger.getInstance().lastLocation.observe(mainActivity, getLocationObserver(mainActivity.findViewById(R.id.map)))
            this.googleMap?.setOnMapClickListener {
                mainActivity.mainPresenter.collapseManger?.collapse()
            }
        }
    }

    private fun zoomToMyLocation(mapView: MapView) {
        // Expects lastLocation to hold a value; both callers check didReadFirstLocation first.
        val myLocation = LatLng(QuamevexLocationManger.getInstance().lastLocation.value!!.latitude,
                QuamevexLocationManger.getInstance().lastLocation.value!!.longitude)
        // After init or clearMap, the first fix creates the car marker with no animation. A later
        // fix animates only when isLocationReaded was already true; otherwise this call just sets
        // the flag, so the next fix animates.
        if (marker == null) {
            marker = googleMap?.addMarker(MarkerOptions()
                    .position(myLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(this.initMarkerImage())))
        } else {
            if (isLocationReaded) {
                animateDriverMarker(mapView, myLocation)
            }
            isLocationReaded = true
        }

        updateCameraView(myLocation)
    }

    private fun updateCameraView(myLocation: LatLng) {
        if (nextMarkers.size == 0) {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation,defaultZoom))
        }else{
            val builder = LatLngBounds.Builder()
            builder.include(myLocation)
            for (marker in nextMarkers) {
                builder.include(marker.position)
            }
            try {
                // Fits the driver and every task marker with 300 px padding. If this throws, for
                // example while the map has no layout size yet, the plain zoom-15 view is used
                // instead.
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), defaultPadding))
            }catch (e : Exception){
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation,defaultZoom))
            }
        }

    }

    /**
     * Replaces all task markers from the active list, which must not be null. Each label is the
     * task's 1-based place in loadCurrentList, so the third task gets "3". A task missing from
     * that list gets -1 + 1 = "0", and a null list gives "1". Before the map is ready, addMarker
     * yields null and no marker is kept. The camera is not refit here.
     */
    fun initOtherMarekers() {
        for (marker in nextMarkers) {
            marker.remove()
        }
        nextMarkers.clear()
        val taskes: ArrayList<Task> = FireBaseManager.instance.activeList.value!!
        for (task in taskes) {
            // Tasks without an address get no marker; for the rest, lat and lng must both be
            // non-null.
            if(task.loadAddress() == null) continue
            val taskLocation = LatLng(task.loadAddress()!!.lat!!.toDouble(),
                    task.loadAddress()!!.lng!!.toDouble())
            val marker = googleMap?.addMarker(MarkerOptions()
                    .position(taskLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(initTaskMarkerImage(((FireBaseManager.instance.loadCurrentList()?.indexOf(task) ?: 0) + 1).toString())))
            )
            if (marker != null) {
                nextMarkers.add(marker)
            }
        }
    }

    fun clearMap() {
        // Also removes the car marker, so the next location update re-creates it without
        // animation.
        googleMap?.clear()
        marker = null
        nextMarkers.clear()
    }

    private fun initMarkerImage(): Bitmap {
        val drawable: Drawable

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = DriverApplication.masterApplication.resources.getDrawable(R.drawable.car_sedan, null)
        else
            drawable = DriverApplication.masterApplication.resources.getDrawable(R.drawable.car_sedan)
        return drawable.toBitmap(width, height)
    }

    private fun initTaskMarkerImage(text: String): Bitmap {
        return Util.drawTextToBitmap(text)
    }

    private fun getLocationObserver(mapView: MapView): Observer<Location> {
        return Observer { t ->
            if (QuamevexLocationManger.getInstance().didReadFirstLocation())
                zoomToMyLocation(mapView)
        }
    }

    private fun animateDriverMarker(mapView: MapView?, newPosition: LatLng) {

        if (googleMap == null) return
        // Only one animation runs at a time: any queued step from the previous one is dropped, and
        // the new one starts from the marker's current position.
        if (runJob != null)
            mapView?.handler?.removeCallbacks(runJob!!)

        val start = SystemClock.uptimeMillis()
        val proj = this.googleMap!!.projection
        val startPoint = proj.toScreenLocation(marker?.position)
        val startLatLng = proj.fromScreenLocation(startPoint)
        val interpolator = LinearInterpolator()
        val duration = 10000L
        runJob = object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                // Progress is linear over 10 seconds and capped at 1. At 2,500 ms, t is 0.25, so
                // the marker sits a quarter of the way from the start to newPosition.
                val t = interpolator.getInterpolation((elapsed.toFloat() / duration).coerceAtMost(1f))
                val lng = t * newPosition.longitude + (1 - t) * startLatLng.longitude
                val lat = t * newPosition.latitude + (1 - t) * startLatLng.latitude
                marker?.position = LatLng(lat, lng)

                if (t < 1.0) {
                    // Re-queues itself every timeInternal ms until t reaches 1.
                    mapView?.handler?.postDelayed(this, FireBaseManager.instance.timeInternal.toLong())
                }
            }
        }

        if (mapView != null)
            mapView.handler?.post(runJob!!)
    }

    /**
     * Builds a callback for a separate map that shows one task's numbered marker, using the same
     * label rule as initOtherMarekers, centred at zoom 15. A task with no address leaves that map
     * untouched.
     */
    fun initAddressMap(task: Task): OnMapReadyCallback {
        return OnMapReadyCallback {
            if(task.loadAddress() == null) return@OnMapReadyCallback
            val taskLocation = LatLng(task.loadAddress()!!.lat!!.toDouble(),
                    task.loadAddress()!!.lng!!.toDouble())
            val builder = LatLngBounds.Builder()
            builder.include(taskLocation)
            it.addMarker(MarkerOptions()
                    .position(taskLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(initTaskMarkerImage(((FireBaseManager.instance.loadCurrentList()?.indexOf(task) ?: 0) + 1).toString())))
            )
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(taskLocation,defaultZoom))
        }
    }
}
