/*
 * Base activity that launches the camera, a barcode screen, a signature screen or the location
 * settings check, and turns each result into shared fields plus a hook call. The launch methods
 * start activities under private request codes. onActivityResult drops any result that is not OK,
 * then routes by code: a barcode is stored in barcode, and a camera or signature bitmap is written
 * through Util.downloadImageFile into imageFile, with uri copied from Util.uri. Subclasses
 * override onBarcodeChange, onImageChange and onLocationEnableAccept to react, reading the fields
 * there. Each new capture replaces the previous values.
 */
package com.quamevex.driversdk.master

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.ui.activites.actions.BarcodeActivity
import com.quamevex.driversdk.ui.activites.actions.SignatureActivity
import com.quamevex.driversdk.utils.Util
import com.quamevex.yallowsdk.master.MasterActivity
import java.io.File

/**
 * Adds the proof-of-action captures (camera image, barcode, signature) and the location settings
 * prompt. Every capture comes back through onActivityResult.
 */
abstract class DriverMasterActivity : MasterActivity() {

    /**
     * File written from the last camera or signature bitmap; null until one arrives.
     */
    var imageFile: File? = null
    /**
     * Copied from Util.uri right after the file is written, so it holds whatever that call left
     * there.
     */
    var uri: Uri? = null
    /**
     * Last value from the barcode screen's "Object" extra; null if that extra was missing.
     */
    var barcode: String? = null

    /**
     * Each read returns the application's presenter rather than a per-activity instance.
     */
    override val masterPresenter: DriverMasterPresenter
        get() = DriverApplication.masterApplication.masterPresenter

    fun captureImage() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), IMAGE_REQUEST)
    }

    fun requestBarCode() {
        startActivityForResult(Intent(this, BarcodeActivity::class.java), BARCODE_REQUEST)
    }

    fun requestSignature() {
        startActivityForResult(Intent(this, SignatureActivity::class.java), SIGNATURE_REQUEST)
    }

    /**
     * Calls onLocationEnableAccept once high-accuracy location is on, asking the user to turn it
     * on when the system can resolve it.
     */
    fun displayLocationSettingsRequest() {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .setAlwaysShow(true).build()
        // Success calls the hook at once. On failure, only a resolvable error shows the system
        // dialog; accepting it comes back as LOCATION_REQUEST, which calls the hook then. Other
        // failures do nothing.
        LocationServices.getSettingsClient(this).checkLocationSettings(request)
            .addOnSuccessListener(this) { onLocationEnableAccept() }
            .addOnFailureListener(this) { (it as? ResolvableApiException)?.startResolutionForResult(this, LOCATION_REQUEST) }
    }

    open fun onLocationEnableAccept() {}

    open fun onBarcodeChange() {}

    open fun onImageChange() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture leaves every field untouched and calls no hook.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            LOCATION_REQUEST -> onLocationEnableAccept()
            BARCODE_REQUEST -> {
                barcode = data?.getStringExtra("Object")
                onBarcodeChange()
            }
            // The camera returns its picture as "data", the signature screen as JPEG bytes in "Object".
            IMAGE_REQUEST, SIGNATURE_REQUEST -> {
                // A missing extra or bytes that will not decode give null, and the return then
                // leaves imageFile, uri and the hook untouched.
                val bitmap = (if (requestCode == IMAGE_REQUEST) data?.extras?.get("data") as Bitmap?
                    else data?.getByteArrayExtra("Object")?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }) ?: return
                imageFile = Util.downloadImageFile(this, bitmap)
                uri = Util.uri
                onImageChange()
            }
        }
    }

    /**
     * The distinct codes 1 to 4 keep the four kinds of result apart in onActivityResult.
     */
    companion object {
        private const val IMAGE_REQUEST = 1
        private const val BARCODE_REQUEST = 2
        private const val SIGNATURE_REQUEST = 3
        private const val LOCATION_REQUEST = 4
    }
}
