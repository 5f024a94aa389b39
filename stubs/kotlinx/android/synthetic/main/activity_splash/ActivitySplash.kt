// Stand-in for the kotlin-android-extensions compiler plugin's output
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import com.quamevex.driversdk.R
import com.quamevex.yallowsdk.views.QuamevexImageView
import com.quamevex.yallowsdk.views.QuamevexTextView

/**
 * No view cache here, unlike the plugin's generated lookup.
 */
val Activity.splashActivityAppVersion: QuamevexTextView get() = findViewById(R.id.splashActivityAppVersion)
val Activity.splashBackground: QuamevexImageView get() = findViewById(R.id.splashBackground)
