// Stand-in for the kotlin-android-extensions compiler plugin's output
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.gms.maps.MapView
import com.quamevex.driversdk.R
import com.quamevex.yallowsdk.views.QuamevexDrawerLayout
import com.quamevex.yallowsdk.views.QuamevexImageView

/**
 * Each access calls findViewById anew, unlike the plugin's output, which caches views.
 */
val Activity.map: MapView get() = findViewById(R.id.map)
val Activity.dashbordFragmntImage: QuamevexImageView get() = findViewById(R.id.dashbordFragmntImage)
val Activity.mainActivityDrawerLayout: QuamevexDrawerLayout get() = findViewById(R.id.mainActivityDrawerLayout)
val Activity.mainActivityLogo: QuamevexImageView get() = findViewById(R.id.mainActivityLogo)
