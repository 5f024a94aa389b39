/*
 * Places a phone call through ACTION_CALL when the app holds CALL_PHONE, and otherwise only asks
 * for that permission.
 */
package com.quamevex.driversdk.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PhoneUtil {


    @SuppressLint("MissingPermission")
    fun goTocallActivity(activity: Activity, phone: String?) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:" + phone)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Without the permission the call is not placed. The prompt is shown, and the caller must
        // call this again after a grant, which arrives with request code 0.
        if (!checkPermission(activity))
            requestPermission(activity)
        else
            activity.startActivity(intent)
    }

    fun checkPermission(activity: Activity): Boolean {
        val result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity,
                arrayOf<String>(Manifest.permission.CALL_PHONE),
                0)
    }

}
