/*
 * Drives the login screen as the view side of LoginPresenter. On create it restores the saved
 * phone number, styles the screen and loads the brand background image. On each resume it asks the
 * presenter for the country list, and the activity itself receives the reply; when the request
 * fails it falls back to a local list. The login button reads the phone and password and hands
 * them to the presenter, which later calls goToMain to open the dashboard.
 */
package com.quamevex.driversdk.ui.activites.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.ActivityLoginBinding
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.views.DriverEditText
import com.quamevex.driversdk.utils.DataPrepareUtil
import com.quamevex.driversdk.utils.Util
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.views.ViewUtil
import com.quamevex.yallowsdk.views.QuamevexButton
import com.quamevex.yallowsdk.views.QuamevexImageView
import java.util.ArrayList

class LoginActivity : DriverMasterActivity(), LoginMVPView {


    lateinit var loginPresenter: LoginPresenter

    override var screenName: String = "Login"


    override fun showToast(msg: Int) {
        super<DriverMasterActivity>.showToast(msg)
    }

    override fun showToast(msg: String) {
        super<DriverMasterActivity>.showToast(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        DataBindingUtil.setContentView<ActivityLoginBinding>(this, R.layout.activity_login)
        loginPresenter = LoginPresenter(this)


        // Prefills the phone field with the number saved after the last successful login.
        findViewById<DriverEditText>(R.id.activityLoginPhone).setText(DriverSharedPreference.newInstance()!!.loadPhone())


        masterPresenter.loadTransparentStatusBar(this)
        val login = findViewById<QuamevexButton>(R.id.login)
        ViewUtil.setFont(this, login, Typeface.BOLD)


        findViewById<QuamevexImageView>(R.id.loginBackImage)
            .loadImageFromUrl(DriverApplication.masterApplication.profile.masterBrand.design_image)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the country picker is reloaded each time the screen returns and
        // the selection goes back to the first country.
        loginPresenter.loadCountries(this)
    }


    override fun goToMain() {
        // Sets the dashboard as the current fragment id before MainActivity starts.
        DriverApplication.masterApplication.profile.setCurrentFragmentId(FragmentIdEnum.DASH_BORD)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()

    }


    /**
     * Both failure paths fall back to the locally built country list, so the picker is still
     * filled without the network.
     */
    override fun onNetworkFail(exception: Throwable) {
       loginPresenter.loadCountryView(this, DataPrepareUtil.loadCountriesLocally())
    }

    override fun onResponseError(defaultBody: DefaultModule) {
        loginPresenter.loadCountryView(this, DataPrepareUtil.loadCountriesLocally())
    }

    override fun onSuccess(responseObject: ArrayList<Country>) {
        loginPresenter.loadCountryView(this, responseObject)
    }

    /**
     * The View parameter fits a layout click handler. The app's version name is sent along with
     * the credentials.
     */
    fun requestLogin(view: View) {
        loginPresenter.login(
            findViewById<DriverEditText>(R.id.activityLoginPhone).text.toString(),
            findViewById<DriverEditText>(R.id.activityLoginPassword).text.toString(),
            Util.loadVersionName(this)
        )

    }

    /**
     * If the inherited dialog is still on screen, closing waits until that dialog is dismissed.
     * This method does not dismiss it itself.
     */
    override fun finish() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.setOnDismissListener { dialogInterface ->
                    super@LoginActivity.finish()
                }


            } else {
                super@LoginActivity.finish()

            }
        } else {
            super@LoginActivity.finish()

        }

    }

    override fun onLocationEnableAccept() {
        super<DriverMasterActivity>.onLocationEnableAccept()
    }


    /**
     * Toggles the password field between plain and hidden text. Any input type other than exactly
     * TYPE_CLASS_TEXT counts as hidden, so the first tap shows the password.
     */
    fun showHidePassword(view: View) {
        val inputType = findViewById<DriverEditText>(R.id.activityLoginPassword).inputType

        if (inputType == InputType.TYPE_CLASS_TEXT) {
            findViewById<DriverEditText>(R.id.activityLoginPassword).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            findViewById<DriverEditText>(R.id.activityLoginPassword).inputType = InputType.TYPE_CLASS_TEXT
        }

        val text = findViewById<DriverEditText>(R.id.activityLoginPassword).text


        // Puts the cursor back at the end of the text after the switch, and is skipped when the
        // field is empty.
        if (text!!.length > 0)
            findViewById<DriverEditText>(R.id.activityLoginPassword).setSelection(findViewById<DriverEditText>(R.id.activityLoginPassword).text!!.length)
    }


    fun goToForgotPassword(view: View) {

    }
}
