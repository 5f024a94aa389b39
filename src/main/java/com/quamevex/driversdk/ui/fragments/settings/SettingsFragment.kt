/*
 * Shows the driver's own account data from the my-info request and offers a password change and a
 * switch between English and Arabic. bindView binds the returned UserModule, highlights the
 * language button that matches MasterApplication.isEnglish(), and wires the save and language
 * buttons. Saving hands the whole fragment to SettingsViewModel, which reads the password fields
 * itself. Choosing a language sets it through the main presenter and saves the profile. It then
 * schedules the splash screen and ends the process, so the app starts again under the new
 * language.
 */
package com.quamevex.driversdk.ui.fragments.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.SettingsFragmentBinding
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.views.MasterColorUtil
import com.quamevex.yallowsdk.views.QuamevexButton
import com.quamevex.yallowsdk.views.QuamevexTextView
import retrofit2.Call

class SettingsFragment : MasterLoaderFragment<UserModule>() {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    override var layout = R.layout.settings_fragment
    override var fragmentName: String = "Settings Fragment"

    private lateinit var viewModel: SettingsViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    override fun initializeRequest(): Call<UserModule> = RetrofitMangerCaller().initializeMyInfo()

    override fun bindView() {
        DataBindingUtil.bind<SettingsFragmentBinding>(rootView!!)!!.user = responseObject
        // Exactly one language button gets the default button background and the other turns
        // transparent, so the pair reads as a toggle showing the current language.
        if (MasterApplication.isEnglish()) {
            rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsEnglish)?.background = MasterColorUtil.getButtonDefault(5f)
            rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsArabic)?.setBackgroundResource(android.R.color.transparent)
        } else {
            rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsArabic)?.background = MasterColorUtil.getButtonDefault(5f)
            rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsEnglish)?.setBackgroundResource(android.R.color.transparent)
        }
        // Listeners are attached with safe calls, so a missing view is skipped rather than
        // throwing.
        rootView?.findViewById<QuamevexButton>(R.id.fragmentSettingsSave)?.setOnClickListener { changePassword() }
        rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsEnglish)?.setOnClickListener { setLanguageEnglish() }
        rootView?.findViewById<QuamevexTextView>(R.id.fragmentSettingsArabic)?.setOnClickListener { setLanguageArabic() }
        (activity as MainActivity).mainPresenter.loadCollapseView((activity as MainActivity), rootView!!)
    }


    private fun changePassword() {
        viewModel.changPassword(this)
    }

    /**
     * The language is set and the profile saved before reloadActivity, because the process exits
     * half a second later and unsaved in-memory state is lost.
     */
    private fun setLanguageEnglish() {
        (activity as MainActivity).mainPresenter.setLanguage(activity as MainActivity, "en")
        DriverApplication.masterApplication.saveProfile()
        reloadActivity()
    }


    private fun setLanguageArabic() {
        (activity as MainActivity).mainPresenter.setLanguage(activity as MainActivity, "ar")
        DriverApplication.masterApplication.saveProfile()
        reloadActivity()
    }

    // Restarts the app through the splash screen shortly after the process exits
    private fun reloadActivity() {
        val intent = Intent(activity!!, SplashActivity::class.java)
        val mPendingIntentId = 0
        // FLAG_CANCEL_CURRENT cancels any matching pending intent already registered with request
        // code 0, so repeated switches leave only the newest one.
        val mPendingIntent = PendingIntent.getActivity(activity!!, mPendingIntentId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT)
        val mgr = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // After 500 ms an RTC alarm at the current time is registered to open SplashActivity, then
        // System.exit(0) ends the process. The alarm is set first because AlarmManager holds it
        // outside the process, so it still fires after the exit.
        Handler().postDelayed({
            mgr[AlarmManager.RTC, System.currentTimeMillis()] = mPendingIntent
            System.exit(0)
        }, 500)
    }

}
