/*
 * Persists the driver profile as Gson JSON under the "profile" key and the phone under its own
 * key, through the shared-preferences handle from MasterSharedPreferancess.
 */
package com.quamevex.driversdk.mangers

import com.google.gson.Gson
import com.quamevex.driversdk.modules.DriverProfile
import com.quamevex.yallowsdk.maneger.MasterSharedPreferancess

public class DriverSharedPreference private constructor() : MasterSharedPreferancess() {
    override fun loadProfile(): DriverProfile {
        val profile: String? = sharedPreferancess.getString("profile", "")
        // A missing or empty entry yields a fresh default DriverProfile instead of parsing.
        return if (profile == null || profile.isEmpty())
            DriverProfile()
        else Gson().fromJson(profile, DriverProfile::class.java)
    }

    public fun saveProfile(profile: DriverProfile) {
        sharedPreferancess.edit().putString("profile", Gson().toJson(profile)).apply()
    }

    companion object {
        private const val PHONE_KEY: String = "Phone"
        /**
         * Each call builds a new instance; the private constructor makes this the only way to get
         * one.
         */
        public fun newInstance(): DriverSharedPreference {
            return DriverSharedPreference()
        }
    }

    /**
     * [loadPhone] returns the saved phone
     */
    public fun loadPhone(): String {
        return sharedPreferancess.getString(PHONE_KEY, "")!!
    }

    /**
     * [savePhone] saves the phone
     */
    public fun savePhone(phone: String) {
        sharedPreferancess.edit().putString(PHONE_KEY, phone).apply()
    }


}
