/*
 * Base Application for the SDK. It publishes itself as a static instance, starts Mixpanel and
 * loads the brand. onCreate must run before anything reads masterApplication, which the request
 * manager, shared preferences and Mixpanel pusher all do. initApp builds a fresh Retrofit, fetches
 * the brand, parses the JSON into the caller's brand class, saves the profile and then notifies
 * the listener; failures reach the listener as text. Subclasses supply the Mixpanel token, api
 * key, profile and presenter.
 */
package com.quamevex.yallowsdk

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.quamevex.yallowsdk.maneger.MasterSharedPreferancess
import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitManager
import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitMangerCaller
import com.quamevex.yallowsdk.master.MasterPresenter
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.modules.MasterBrand
import com.quamevex.yallowsdk.modules.MasterProfile
import retrofit2.Call
import retrofit2.http.GET

abstract class MasterApplication : Application() {

    abstract val mixPanelToken: String

    abstract var apiKey: String

    abstract val profile: MasterProfile

    abstract val masterPresenter: MasterPresenter

    var mMixpanel: MixpanelAPI? = null

    /**
     * While true, nothing is tracked to Mixpanel.
     */
    var test = false

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so code run from here on can read the static instance.
        masterApplication = this
        mMixpanel = MixpanelAPI.getInstance(this, mixPanelToken, false)
    }

    /**
     * Fetches the brand as brandClass, stores it in the saved profile, then reports to listener.
     */
    fun initApp(listener: MasterInitListner, brandClass: Class<out MasterBrand>) {
        // retrofit is lateinit, so initRetrofit must run before it is read.
        val brandRequest = MasterRetrofitManager().apply { initRetrofit() }.retrofit.create(BrandRequest::class.java)
        MasterRetrofitMangerCaller().callRequest(brandRequest.brand(), object : MasterResponse<JsonObject> {
            override fun onSuccess(responseObject: JsonObject) {
                // Parsing into brandClass rather than MasterBrand keeps any fields that a
                // MasterBrand subclass declares.
                profile.masterBrand = Gson().fromJson(responseObject, brandClass)
                // Saved before the listener fires, so onInitSucess runs with the brand already
                // persisted.
                saveProfile(profile)
                listener.onInitSucess()
            }

            // A throwable with no message falls back to its toString, so the listener always
            // receives non-null text.
            override fun onNetworkFail(exception: Throwable) = listener.onInitfalied(exception.message ?: exception.toString())

            override fun onResponseError(defaultBody: DefaultModule) = listener.onInitfalied(defaultBody.toString())
        })
    }

    fun saveProfile(profile: MasterProfile) = MasterSharedPreferancess().saveProfile(profile)

    internal interface BrandRequest {
        @GET("brand")
        fun brand(): Call<JsonObject>
    }

    companion object {
        lateinit var masterApplication: MasterApplication

        /**
         * Exact match on the language code; any other value, including an empty one, counts as not
         * English.
         */
        fun isEnglish() = masterApplication.profile.language == "en"
    }
}
