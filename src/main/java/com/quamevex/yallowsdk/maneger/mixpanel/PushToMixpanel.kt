/*
 * Sends Mixpanel events for screens and API replies, and sets the driver's people profile.
 */
package com.quamevex.yallowsdk.maneger.mixpanel

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.quamevex.yallowsdk.MasterApplication
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class PushToMixpanel private constructor(private val mixpanel: MixpanelAPI?) {

    fun setDriverProfile(driverId: Int, name: String, phone: String) {
        // With a null Mixpanel client, every call here does nothing.
        mixpanel?.identify(driverId.toString())
        mixpanel?.people?.setMap(mapOf("\$name" to name, "\$phone" to phone))
    }

    fun pushScreen(name: String) = track("Screen", JSONObject().put("name", name))

    fun pushSuccessAPIToMixpanel(request: Request, response: Response) = track("API Success", request.toJson(response))

    fun pushErrorToMixpanel(request: Request, response: Response, message: String) =
        track("API Error", request.toJson(response).put("message", message))

    /**
     * Each API event carries the URL, method and status code; error events add the message.
     */
    private fun Request.toJson(response: Response) = JSONObject().put("url", url().toString()).put("method", method()).put("code", response.code())

    private fun track(event: String, properties: JSONObject) {
        // Only events check the test flag; setDriverProfile sends even in test mode.
        if (!MasterApplication.masterApplication.test) mixpanel?.track(event, properties)
    }

    companion object {
        /**
         * The only way to build one, since the constructor is private; it wraps the given client.
         */
        fun newPushData(mixpanel: MixpanelAPI?) = PushToMixpanel(mixpanel)
    }
}
