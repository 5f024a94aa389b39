/*
 * Turns an order update into multipart parts for a Retrofit upload. loadHashMap reads the location
 * manager's last fix when it is called, so the coordinates are current at request time, and it
 * wraps each non-empty value as text/plain. loadImagePart wraps imageFile as a JPEG form part
 * named image.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

import android.net.Uri
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The order update: the driver's position, the order status and the proof of action.
 */
class LocationBody(var order_id: String? = null) {
    /** Null sends the profile's status (already moved on by the step manager). */
    var order_status_id: String? = null
    var imageFile: File? = null
    var uri: Uri? = null
    var poa_code: String? = null

    fun loadHashMap(): Map<String, RequestBody> {
        val location = QuamevexLocationManger.getInstance().lastLocation.value
        val map = HashMap<String, RequestBody>()
        // Null or empty values are left out of the map, so with no known location lat and lng are
        // absent rather than blank.
        fun put(key: String, value: String?) {
            if (!value.isNullOrEmpty()) map[key] = RequestBody.create(MediaType.parse("text/plain"), value)
        }
        put("order_id", order_id)
        put("order_status_id", order_status_id ?: DriverApplication.masterApplication.profile.statusEnum.getOrderState().toString())
        put("lat", location?.latitude?.toString())
        put("lng", location?.longitude?.toString())
        put("poa_code", poa_code)
        return map
    }

    fun loadImagePart(): MultipartBody.Part? {
        val file = imageFile ?: return null
        return MultipartBody.Part.createFormData("image", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
    }
}
