/*
 * Supplies the driver app's Retrofit manager, which overrides the inherited base URL and can only
 * be obtained through newInstant, which runs initRetrofit before returning it.
 */
package com.quamevex.driversdk.mangers.retrofit

import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitManager

class RetrofitManager private constructor() : MasterRetrofitManager() {

    override var currentBaseUrl: String = "https://line.delivery.example/line/"


    companion object {
        fun newInstant(): RetrofitManager {
            val retrofitManger = RetrofitManager()
            retrofitManger.initRetrofit()
            return retrofitManger
        }
    }

}
