package com.quamevex.driversdk.ui.activites.actions

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.github.gcacace.signaturepad.views.SignaturePad
import com.quamevex.driversdk.R
import com.quamevex.driversdk.master.DriverMasterActivity
import java.io.ByteArrayOutputStream

class SignatureActivity : DriverMasterActivity() {
    override var screenName: String = "Signature Activity"
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_signetrue)
        // onSigned ends the screen, so the first finished stroke becomes the result, with no
        // confirm step.
        findViewById<SignaturePad>(R.id.signature_pad).setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onSigned() {
                var intent: Intent = Intent()
                // The bitmap goes as JPEG bytes, small enough for the result to reach the caller,
                // under the same "Object" key that BarcodeActivity uses for its result.
                intent.putExtra("Object", ByteArrayOutputStream().also {
                    findViewById<SignaturePad>(R.id.signature_pad).signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }.toByteArray())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onClear() {
            }

            override fun onStartSigning() {

            }
        })
    }

}
