package com.quamevex.driversdk.utils

import android.content.Intent
import android.net.Uri
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.locations.Address

object DriverUtil {
    /**
     * Opens a maps app at the address's coordinates; a null address does nothing.
     */
    fun navigateGoogleMap(activity: DriverMasterActivity, address: Address?) {
        if (address == null) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${address.lat},${address.lng}")))
    }

    fun isNumber(text: String): Boolean = text.toDoubleOrNull() != null
}
