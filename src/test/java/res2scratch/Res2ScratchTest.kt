package res2scratch

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.driversdk.utils.DataPrepareUtil
import com.quamevex.driversdk.utils.DriverDialogUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Res2ScratchTest {
    fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString(" | ") { texts(v.getChildAt(it)) }.let { "[${v.javaClass.simpleName}${if (v.visibility != View.VISIBLE) "(hidden)" else ""} $it]" } else if (v is TextView) "'${v.text}'${if (v.visibility != View.VISIBLE) "(hidden)" else ""}" else v.javaClass.simpleName + (if (v.visibility != View.VISIBLE) "(hidden)" else "") + (if (v.hasOnClickListeners()) "(click)" else "") + "a=" + v.alpha
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun splash() {
        val a = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        idle()
        val d = DriverDialogUtil.backgroundLocation(a); d.show(); idle()
        println(texts(d.window!!.decorView))
        d.findViewById<View>(R.id.OkBackLocation).performClick()
        println("requested=" + shadowOf(a).lastRequestedPermission?.requestedPermissions?.toList() + " showing=" + d.isShowing)
        val d2 = DriverDialogUtil.backgroundLocation(a); d2.show(); d2.findViewById<View>(R.id.cancelBackLocation).performClick()
        println("finishing=" + a.isFinishing)
    }

    @Test
    fun login() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val list = DataPrepareUtil.loadCountriesLocally()
        val d = DriverDialogUtil.setupCountryDialog(a, list); d.show(); idle()
        println(texts(d.window!!.decorView))
        val lv = d.findViewById<ListView>(R.id.dialogCountryList)
        lv.performItemClick(lv.getChildAt(1), 1, 1)
        println("code=" + a.findViewById<TextView>(R.id.countryCode).text + " showing=" + d.isShowing)
    }

    @Test
    fun main() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val task = Task().apply { type = "dropoff"; instructions = "ring"; order.customer.name = "Ann"; order.customer_address.street = "Main street" }
        val d = DriverDialogUtil.setupAddressInfoDialog(a, task); d.show(); idle()
        println(texts(d.window!!.decorView))
        DriverDialogUtil.setupAddressInfoDialog(a, Task().apply { type = "pickup"; order.location.name = "Shop" }, d); idle()
        println(texts(d.window!!.decorView))
        val clients = arrayListOf(com.quamevex.driversdk.modules.Cod.Client().apply { name = "All" }, com.quamevex.driversdk.modules.Cod.Client().apply { id = 4; name = "Bob" })
        val f = DriverDialogUtil.setUpCodFilterDialog(a, clients, com.quamevex.driversdk.ui.fragments.billing.cod.CODFragment()); f.show(); idle()
        println(texts(f.window!!.decorView) + " sel=" + f.findViewById<Spinner>(R.id.dialogFilterCodClient).selectedItemPosition)
        val n = DriverDialogUtil.setupNotificationDialog(a, com.quamevex.driversdk.modules.notification.Notifications().apply { id = 3; title = "T" }); n.show(); idle()
        n.findViewById<View>(R.id.dialogNotificationDetails).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        try { a.supportFragmentManager.beginTransaction().replace(R.id.mainActivityFragmentHolder, com.quamevex.driversdk.ui.fragments.notifications.notficationditales.NotificationDetailsFragment().apply { arguments = android.os.Bundle().apply { putSerializable("Object", com.quamevex.driversdk.modules.notification.Notifications()) } }).commitNow() } catch (e: Exception) { e.printStackTrace(System.out) }
        println("fragment=" + a.mainPresenter.currentFragment.javaClass.simpleName + " showing=" + n.isShowing)
    }
}
