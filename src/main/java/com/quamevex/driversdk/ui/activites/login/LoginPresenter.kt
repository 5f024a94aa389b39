/*
 * Holds the login screen's logic. The activity asks it for the country list, then passes the
 * result to loadCountryView, which shows the chosen country and stores it in selectedCountry.
 * login validates the input, prefixes the phone with that country's dialing code and posts it. For
 * a valid user it fills and saves the shared driver profile, then fetches the brand. Only after
 * that fetch ends, in success or failure, does it tell the view to open the main screen.
 */
package com.quamevex.driversdk.ui.activites.login

import android.view.View
import android.widget.LinearLayout
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.mangers.retrofit.bodymodules.LoginBody
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.DriverProfile
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.modules.enums.StatusEnum
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.yallowsdk.maneger.mixpanel.PushToMixpanel
import com.quamevex.yallowsdk.master.MasterPresenter
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.modules.MasterBrand
import com.quamevex.yallowsdk.views.QuamevexImageView
import com.quamevex.yallowsdk.views.QuamevexTextView
import java.util.ArrayList
import java.util.UUID

class LoginPresenter(var loginMVPView:LoginMVPView):MasterPresenter() {

    /**
     * The country whose isd code is prefixed to the login name. It starts as a default Country()
     * and is replaced each time loadCountryView runs.
     */
    var selectedCountry = Country()


    /**
     * The reply goes to the given listener, not to the presenter; the activity passes itself.
     */
    fun  loadCountries(masterResponse: MasterResponse<ArrayList<Country>>) : Unit{
        var retrofitMangerCaller = RetrofitMangerCaller()
        retrofitMangerCaller.callRequest(retrofitMangerCaller.initializeCountryList(),masterResponse)
    }


    fun login(userName:String,password:String,version:String){
       if(validateLoginInfo(userName,password)){
           // Builds the full number by dropping one leading zero and prefixing the isd code. For
           // example, isd "+44" and input "07700900123" give "+447700900123".
           var trueUserName= selectedCountry.isd
           var userNameModule = userName
           if(userName.startsWith("0"))
               userNameModule = userName.substring(1)
           trueUserName += userNameModule

           loginMVPView.showProgressDialog()
           // A fresh random device id is generated on every login attempt.
           var deviceID = UUID.randomUUID().toString()
           // The FCM token is read from the shared profile at the moment of the request.
           var loginBody = LoginBody(trueUserName!!,password,DriverApplication.masterApplication.profile.fcmToken,version,deviceID)
           var retrofitMangerCaller = RetrofitMangerCaller()
           retrofitMangerCaller.callRequest(retrofitMangerCaller.initializeLogin(loginBody),
                                                                object : MasterResponse<UserModule> {
                                                                    override fun onNetworkFail(exception: Throwable) {
                                                                        loginMVPView.showToast(exception.message ?: exception.toString())
                                                                        loginMVPView.hideProgressDialog()

                                                                    }

                                                                    override fun onSuccess(responseObject: UserModule) {
                                                                        loginMVPView.hideProgressDialog()
                                                                        // An id of -1 is treated as rejected credentials;
                                                                        // any other id is a logged-in driver.
                                                                        if (responseObject.id != -1) {
                                                                            val profile = DriverApplication.masterApplication.profile
                                                                            profile.userModule = responseObject
                                                                            profile.setStatusEnum(StatusEnum.AVAILABLE)
                                                                            // The country used for this login becomes the
                                                                            // profile's current country.
                                                                            profile.setCurrentCountry(selectedCountry)

                                                                            PushToMixpanel.newPushData(
                                                                                DriverApplication.masterApplication.mMixpanel!!
                                                                            )
                                                                                .setDriverProfile(
                                                                                    responseObject.driver_id,
                                                                                    responseObject.first_name + " " + responseObject.last_name,
                                                                                    responseObject.phone
                                                                                )
                                                                            FireBaseManager.instance
                                                                                .initFireBaseKeys()

                                                                            // The profile is saved here, before the brand
                                                                            // request, and saved again with the brand if that
                                                                            // request succeeds.
                                                                            DriverApplication.masterApplication
                                                                                .saveProfile()

                                                                            val preference =
                                                                                DriverSharedPreference.newInstance()
                                                                            // Keeps the phone without its first four characters,
                                                                            // which is what the login screen prefills next time.
                                                                            // A phone shorter than four characters makes
                                                                            // substring throw.
                                                                            val phoneLocal =
                                                                                profile.userModule.phone.substring(4)
                                                                            preference!!.savePhone(phoneLocal)

                                                                            // Navigation to the main screen happens inside
                                                                            // callBrand, so this call must come last.
                                                                            callBrand(profile)


                                                                        } else {
                                                                            loginMVPView.showToast("wrong user name or password")
                                                                        }
                                                                    }

                                                                    override fun onResponseError(defaultBody: DefaultModule) {
                                                                        loginMVPView.hideProgressDialog()
                                                                        loginMVPView.showToast(defaultBody.message.toString())
                                                                    }
                })


       }
    }

    /**
     * Checks in order for an empty name, then an empty password, then whether the name matches
     * Android's phone or email pattern. The first failure shows its toast and returns false, so
     * login sends nothing.
     */
    private fun validateLoginInfo(userName: String, password: String): Boolean{
        if(userName.length == 0){
            loginMVPView.showToast( "user name is empty")
            return false
        }else if(password.length == 0){
            loginMVPView.showToast("password is empty")
            return false
        } else if(!android.util.Patterns.PHONE.matcher(userName).matches() && !android.util.Patterns.EMAIL_ADDRESS.matcher(
                userName
            ).matches()){
            loginMVPView.showToast("user name not a phone")
            return false
        }else
            return true

    }


    /**
     * Fetches the brand after login. Every outcome ends in goToMain, so a failed brand call still
     * lets the driver in with whatever brand the profile already holds.
     */
    private fun callBrand(profile: DriverProfile) {


        var retrofitMangerCaller = RetrofitMangerCaller()
        retrofitMangerCaller.callRequest(retrofitMangerCaller.initializeBrand(),
                object : MasterResponse<Brand>{
                    override fun onNetworkFail(exception: Throwable) {
                        loginMVPView.goToMain()

                    }

                    override fun onResponseError(defaultBody: DefaultModule) {
                        loginMVPView.goToMain()
                    }

                    override fun onSuccess(responseObject: Brand) {
                        var brand : MasterBrand = responseObject
                        // On success the new brand replaces the profile's one, the profile is
                        // saved, and loadBrand from MasterPresenter applies the brand before
                        // moving on.
                        profile.masterBrand = brand
                        DriverApplication.masterApplication.saveProfile(profile)
                        loadBrand(brand)
                        loginMVPView.goToMain()
                    }

                }
            )
    }


    /**
     * Shows the flag and dialing code of the item at selectedPostion (the first item by default)
     * and makes it the selected country. The list must hold that index, or an
     * IndexOutOfBoundsException is thrown.
     */
    fun loadCountryView(loginActivity: LoginActivity, countryList: ArrayList<Country>, selectedPostion:Int = 0) {



        loginActivity.findViewById<QuamevexImageView>(R.id.flag)
            .loadImageFromUrl(countryList[selectedPostion].flag)
        loginActivity.findViewById<QuamevexTextView>(R.id.countryCode).text = countryList[selectedPostion].isd

        selectedCountry = countryList[selectedPostion]

        // The country selector opens a dialog built from the same list. Each call replaces the
        // previous click listener.
        loginActivity.findViewById<LinearLayout>(R.id.countrySelector).setOnClickListener(
            View.OnClickListener {
                DriverDialogUtil.setupCountryDialog(loginActivity, countryList).show()
            }
        )

    }
}
