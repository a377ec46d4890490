package br.com.evvomex.view

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.view.home.HomeActivity
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Home as the program starts it for a logged-in user, once its first screen (the Start tab) shows. */
fun AppTest.home(): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    waitUntil { home.content() != null }
    return home
}

fun HomeActivity.content(): Fragment? = supportFragmentManager.findFragmentById(R.id.activity_content)

fun HomeActivity.tab(position: Int) = findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).setCurrentItem(position)

fun HomeActivity.dialog(type: Class<*>): Fragment? = supportFragmentManager.findFragmentByTag(type.canonicalName)

/** A dialog that a screen shows in its own fragment manager. */
fun Fragment.dialog(type: Class<*>): Fragment? = childFragmentManager.findFragmentByTag(type.canonicalName)

/** Row [position] of a list, laid out as on screen. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Lets the main looper's clock run (players, downloads), like [AppTest.waitUntil]. */
fun AppTest.runUntil(seconds: Int = 120, done: () -> Boolean) {
    repeat(seconds * 2) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(10)
    }
    waitUntil(1, done)
}

/** Wi-Fi (true), mobile data (false, Robolectric's default) or no network (null). */
fun network(wifi: Boolean?) {
    val connectivity = MainApplication.appContext.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(wifi?.let {
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            if (it) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
    })
}

/** Start tab → Biologia → Citologia: the lessons list, as a user reaches it. */
fun AppTest.citologiaLessons(): Pair<HomeActivity, RecyclerView> {
    val home = home()
    val areas = home.findViewById<RecyclerView>(R.id.fragment_areas__areas)
    waitUntil { areas.adapter?.itemCount == 2 }
    areas.row(0).findViewById<View>(R.id.row_area_container).performClick()
    waitUntil { home.findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview)?.adapter?.itemCount == 2 }
    home.findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview).row(0).findViewById<View>(R.id.row_subarea__container).performClick()
    waitUntil { home.findViewById<RecyclerView>(R.id.fragment_lessons__recyclerview)?.adapter?.itemCount == 2 }
    return home to home.findViewById(R.id.fragment_lessons__recyclerview)
}
