/*
 * Stores and reads the profile as JSON in private preferences named after the package.
 */
package com.quamevex.yallowsdk.maneger

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.modules.MasterProfile

/**
 * The profile is kept as JSON under "profile".
 */
open class MasterSharedPreferancess {

    /**
     * Reads the static application instance at construction, so MasterApplication.onCreate must
     * already have run.
     */
    val sharedPreferancess: SharedPreferences =
        MasterApplication.masterApplication.getSharedPreferences(MasterApplication.masterApplication.packageName, Context.MODE_PRIVATE)

    open fun loadProfile(): MasterProfile =
        Gson().fromJson(sharedPreferancess.getString(PROFILE, null), MasterProfile::class.java) ?: MasterProfile()

    /**
     * apply() writes in the background without reporting failure.
     */
    fun saveProfile(profile: MasterProfile) = sharedPreferancess.edit().putString(PROFILE, Gson().toJson(profile)).apply()

    companion object {
        private const val PROFILE = "profile"
    }
}
