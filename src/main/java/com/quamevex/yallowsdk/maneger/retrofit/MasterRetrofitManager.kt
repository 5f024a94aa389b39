package com.quamevex.yallowsdk.maneger.retrofit

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.modules.Message
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class MasterRetrofitManager {

    open var currentBaseUrl = "https://line.delivery.example/line/"

    lateinit var retrofit: Retrofit

    /**
     * The system property backend.url, when set, replaces currentBaseUrl. Every request carries
     * the app's api key, and the profile's token unless it has its own Authorization.
     */
    fun initRetrofit() {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().header("api_key", MasterApplication.masterApplication.apiKey)
            val token = MasterApplication.masterApplication.profile.authToken()
            if (chain.request().header("Authorization") == null && token != null) request.header("Authorization", token)
            chain.proceed(request.build())
        }.build()
        // Replies are handled on the main thread, also where Retrofit does not detect Android.
        val mainThread = Handler(Looper.getMainLooper())
        retrofit = Retrofit.Builder().baseUrl(System.getProperty("backend.url") ?: currentBaseUrl).client(client)
            .callbackExecutor { mainThread.post(it) }.addConverterFactory(GsonConverterFactory.create()).build()
    }

    /**
     * The error body's message, or the HTTP status when the body has none.
     */
    fun handleError(response: Response<*>): DefaultModule = runCatching {
        Gson().fromJson(response.errorBody()!!.string(), DefaultModule::class.java).apply { check(!message.en.isNullOrEmpty()) }
    }.getOrElse {
        val status = response.message().ifEmpty { response.code().toString() }
        DefaultModule(Message(status, status))
    }
}
