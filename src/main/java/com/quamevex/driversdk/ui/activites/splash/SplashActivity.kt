/*
 * Shows a branded splash screen, starts app initialisation in onCreate, and continues in
 * onInitSucess or onInitfalied, the callbacks of the init listener this activity implements. On
 * success it styles the screen from the brand profile and hands control to SplashPresenter, which
 * checks permissions and settings. The presenter calls back through the view methods to open the
 * main or login screen, show the auto-time dialog, or finish. Failure offers a dialog to retry
 * init or close.
 */
package com.quamevex.driversdk.ui.activites.splash

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.ActivitySplashBinding
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.driversdk.utils.Util
import com.quamevex.yallowsdk.MasterInitListner
import com.quamevex.yallowsdk.views.QuamevexButton
import com.quamevex.yallowsdk.views.QuamevexImageView
import com.quamevex.yallowsdk.views.QuamevexTextView
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : DriverMasterActivity(), SplashMVPView, MasterInitListner {

    override var screenName = "Splash Activity"

    lateinit var bind: ActivitySplashBinding

    private lateinit var splashPresenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this@SplashActivity, R.layout.activity_splash)
        DriverApplication.masterApplication.initApp(this, Brand::class.java)
        // Shows the version name with a "V" prefix, so version name 2.3 reads "V2.3".
        splashActivityAppVersion.text = "V" + Util.loadVersionName(this)

        val splashScreenUrl = DriverApplication.masterApplication.profile.masterBrand.splash_screen

        // Replaces the application profile with the one saved in shared preferences.
        DriverApplication.masterApplication.profile = DriverSharedPreference.newInstance().loadProfile()
        masterPresenter.loadLocale()
        masterPresenter.loadTransparentStatusBar(this)
    }

    override fun endSplashActivity() {
        finish()
    }

    override fun goToMainActivity() {
        // Makes the main screen open on the dashboard fragment.
        DriverApplication.masterApplication.profile.currentFragmentId = FragmentIdEnum.DASH_BORD
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun goToLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    // Dismissing the dialog in any way finishes the splash, including after OK opens the system
    // date settings.
    override fun showTimeDialog() {
        val dialog = DriverDialogUtil.setUpInfoDialog(this, R.string.dialog_time)
        dialog.findViewById<QuamevexButton>(R.id.dialogInfoOK).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        dialog.setOnDismissListener {
            endSplashActivity()
        }
        dialog.show()
    }

    override fun onLocationEnableAccept() {
        // Waits SPLASH_TIME (2500 ms) before moving on, and opens nothing if the splash finished
        // during the wait.
        Handler().postDelayed({ if (!isFinishing) splashPresenter.startNextActivity() }, SplashPresenter.SPLASH_TIME)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result counts, and an empty array counts as denied, which makes the
        // presenter end the splash.
        splashPresenter.handlePermissionResult(this, grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    override fun onInitSucess() {
        FireBaseManager.instance.initFireBase(this@SplashActivity)

        // The presenter is created only here, after init succeeds.
        splashPresenter = SplashPresenter(this)

        // Uses the brand's splash image URL when set, otherwise the bundled drawable.
        if (DriverApplication.masterApplication.profile.masterBrand.splash_screen != null) {
            splashBackground.setImageUrl(DriverApplication.masterApplication.profile.masterBrand.splash_screen)


        }else{
            splashBackground.setImageResource(R.drawable.driver_splach_v_v)
        }
        splashBackground.loadImageFromUrl()

        // The brand colour must be a string Color.parseColor accepts, such as "#RRGGBB", otherwise
        // a fixed default colour is used.
        if (DriverApplication.masterApplication.profile.masterBrand.splash_text_color != null) {
            splashActivityAppVersion.setTextColor(Color.parseColor(DriverApplication.masterApplication.profile.masterBrand.splash_text_color))
        }else{
            splashActivityAppVersion.setTextColor(Color.parseColor("#FFD500"))

        }

        // Runs the location permission, background location and auto-time checks, which lead to
        // the next screen or a dialog.
        splashPresenter.start(this)
    }

    override fun onInitfalied(text: String) {
        val dialog = DriverDialogUtil.setRetryDialog(this, text)
        dialog.findViewById<QuamevexButton>(R.id.dialogRetryClose).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<QuamevexButton>(R.id.dialogRetryRetry).setOnClickListener {
            dialog.dismiss()
            // Retry runs init again with this activity as listener, so its outcome again reaches
            // onInitSucess or onInitfalied.
            DriverApplication.masterApplication.initApp(this, Brand::class.java)
        }
        dialog.show()
    }
}
