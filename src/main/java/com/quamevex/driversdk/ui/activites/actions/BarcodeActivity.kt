package com.quamevex.driversdk.ui.activites.actions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.google.zxing.Result
import com.quamevex.driversdk.master.DriverMasterActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeActivity : DriverMasterActivity(), ZXingScannerView.ResultHandler {

    private lateinit var mScannerView: ZXingScannerView
    override var screenName: String = "Barcode Activity"

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        mScannerView = ZXingScannerView(this)   // Programmatically initialize the scanner view
        mScannerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(mScannerView)                // Set the scanner view as the content view
    }

    override fun onResume() {
        super.onResume()
        // The handler and camera are set on every resume and stopped in onPause, so the camera is
        // held only while this screen is in front.
        mScannerView.setResultHandler(this) // Register ourselves as a handler for scan results.
        mScannerView.startCamera()          // Start camera on resume
        // for auto focus
        mScannerView.setAutoFocus(true)
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera()           // Stop camera on pause
        mScannerView.stopCameraPreview()
    }

    // this method for scan result
    override fun handleResult(rawResult: Result?) {
        // The camera stops before the result goes back; onPause later stops it again.
        mScannerView.stopCamera()
        mScannerView.stopCameraPreview()
        // to response from scan
        var intent: Intent = Intent()
        // The scanned text goes under the "Object" key; it is null when rawResult is null.
        intent.putExtra("Object", rawResult?.text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


}
