/*
 * Runs the home screen: a toolbar used as the action bar, a three-tab bottom bar (phases, search,
 * downloads) and a content area where fragments are swapped in. Dagger builds a HomeComponent from
 * the application component and injects the HomePresenter, which drives this activity through the
 * HomeView callbacks: it fetches the user, asks for dialogs about connection, blocked content,
 * expired token or mobile data, and calls continueProcessAfterVerifyToken when the token check
 * passes. The presenter must be injected before initData runs, since initData calls getMe on it.
 * Tab changes replace currentFragment and clear the fragment back stack, and the back stack depth
 * decides whether the Up button shows.
 */
package br.com.evvomex.view.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.model.base.AbstractActivity
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.utils.Gradients
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog
import br.com.evvomex.view.dialogs.expired.ExpiredTokenFragmentDialog
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog
import br.com.evvomex.view.download.DownloadFragment
import br.com.evvomex.view.home.adapter.BottomViewPagerAdapter
import br.com.evvomex.view.home.di.DaggerHomeComponent
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.home.di.HomeModule
import br.com.evvomex.view.phases.PhasesFragment
import br.com.evvomex.view.search.SearchFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import javax.inject.Inject

/**
 * Hands the base activity the layout and the id of the container that fragments go into; listens
 * to back stack changes to refresh the Up button and to the no-connection dialog to jump to the
 * downloads tab.
 */
class HomeActivity : AbstractActivity(
        R.layout.activity_home,
        R.id.activity_content
), HomeView,
        FragmentManager.OnBackStackChangedListener, NoConnectionFragmentDialog.INoConnectionListener {
    /**
     * Filled once by initBottomNavigationItems in the same order as the adapter pages, so index 0
     * is home, 1 is search and 2 is downloads.
     */
    val activity_home_bottom_navigation_items =
            ArrayList<AHBottomNavigationItem>()
    /**
     * Reading this before initBottomNavigationAdapter has run throws
     * UninitializedPropertyAccessException, so continueProcessAfterVerifyToken depends on
     * initializeBottomBar having run first.
     */
    lateinit var currentFragment: BaseFragment
    lateinit var activity_home_bottom_viewpager_adapter: BottomViewPagerAdapter
    @Inject
    lateinit var presenter: HomePresenter
    /**
     * Guards initializeBottomBar so the adapter, items and listener are built once; a second pass
     * would append three more items to the bar.
     */
    var initialized = false

    protected val appComponent: AppComponent
        get() = (application as MainApplication).applicationComponent

    /**
     * Built on first access and reused afterwards, so the first call to inject creates it.
     */
    val component: HomeComponent by lazy {
        DaggerHomeComponent.builder().parent(appComponent)
                .module(HomeModule())
                .target(this)
                .build()
    }
    companion object {
        /**
         * Intent extra key; when true, initData selects tab 2, the downloads page.
         */
        const val SHOULD_OPEN_DOWNLOADS: String = "open_downloads"
    }

    override fun initComponents() {
        // Injection comes before bindView so the lateinit presenter is set when it is used.
        component.inject(this)
        presenter.bindView(this)
    }

    override fun initListeners() {

    }

    override fun injectComponents() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature can't be requested once content has been added, so this runs before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)

        super.onCreate(savedInstanceState)
        FirebaseInAppMessaging.getInstance()
            .setAutomaticDataCollectionEnabled(true);

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first launch, so the event is
        // logged each time.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.logEvent("main_screen_opened", null) //send event to analytics

        // Uses the same event name as the analytics log so in-app campaigns keyed to it can
        // appear.
        FirebaseInAppMessaging.getInstance().triggerEvent("main_screen_opened")

    }

    override fun initData() {
        createActionBar()
        initializeBottomBar()
        // A missing extra counts as false, leaving the home tab selected.
        if (intent.getBooleanExtra(SHOULD_OPEN_DOWNLOADS, false)) setBottomViewPage(2)
        presenter.getMe()
    }

    /**
     * Shows the current tab's fragment first, then checks for finished lessons and answered
     * exercises not yet synced, then loads the downloaded lessons.
     */
    override fun continueProcessAfterVerifyToken() {
        switchContent(currentFragment, false)
        presenter.verifyLessonsFinishedNotSynced(this)
        presenter.verifyExercisesAnsweredNotSynced(this)
        presenter.loadDownloadedLessons(this)
    }

    override fun setBottomViewPage(page: Int) {
        // Going through the bottom bar rather than the adapter lets the tab listener set in
        // initializeBottomBar swap the content.
        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).setCurrentItem(page)
    }

    override fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.actionbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actionbar_title).text = title
        displayHomeUp()
    }

    /**
     * The slug is upper-cased and looked up as a Gradients.Area; an unknown slug makes valueOf
     * throw IllegalArgumentException, which is logged and leaves both backgrounds unchanged. An
     * empty slug also throws there, and then the branch below applies the default gradient.
     */
    override fun setTitleGradient(slug: String) {
        slug?.let {
            try {
                Gradients.getAreaGradient(Gradients.Area.valueOf(slug.toUpperCase()), context = this)
                val gradientBackgroundWithBorderRadius = Gradients.getAreaGradient(Gradients.Area.valueOf(slug.toUpperCase()), context = this)
                val normalGradientBackground = Gradients.getAreaGradient(Gradients.Area.valueOf(slug.toUpperCase()), context = this)

                // A null gradient skips the assignment, so that view keeps its previous
                // background.
                gradientBackgroundWithBorderRadius?.let {
                    findViewById<AppBarLayout>(R.id.main_app_bar).background = gradientBackgroundWithBorderRadius
                }

                normalGradientBackground?.let {
                    findViewById<Toolbar>(R.id.activity_actionbar).background = normalGradientBackground
                }
            } catch (e: IllegalArgumentException) {
                Log.e(HomeActivity.javaClass.toString(), "Não foi possível obter a cor para o curso")
                e.printStackTrace()
            }

        }

        if (slug.isNullOrEmpty()) {
            val normalGradientBackground = Gradients.getDefault(this)
            findViewById<AppBarLayout>(R.id.main_app_bar).background = normalGradientBackground
            findViewById<Toolbar>(R.id.activity_actionbar).background = normalGradientBackground
        }

        displayHomeUp()
    }

    /**
     * Passing null clears both backgrounds instead of keeping the old ones.
     */
    override fun setTitleGradient(gradient: GradientDrawable?) {
        findViewById<AppBarLayout>(R.id.main_app_bar).background = gradient
        findViewById<Toolbar>(R.id.activity_actionbar).background = gradient

        displayHomeUp()
    }

    /**
     * Page order here defines the tab positions; the PhasesFragment is both the adapter's starting
     * fragment and its first page.
     */
    fun initBottomNavigationAdapter() {
        currentFragment = PhasesFragment()
        activity_home_bottom_viewpager_adapter = BottomViewPagerAdapter(
                supportFragmentManager, currentFragment
        )
        activity_home_bottom_viewpager_adapter.add(
                currentFragment
        )
        activity_home_bottom_viewpager_adapter.add(
                SearchFragment()
        )
        activity_home_bottom_viewpager_adapter.add(
                DownloadFragment()
        )
    }

    fun initBottomNavigationItems() {

        val item1 = AHBottomNavigationItem(
                getString(R.string.menu_bottom__title_start),
                R.drawable.ic_icon_home
        )
        val item2 = AHBottomNavigationItem(
                getString(R.string.menu_bottom__title_search),
                R.drawable.ic_icon_search
        )
        val item3 = AHBottomNavigationItem(
                getString(R.string.menu_bottom__title_downloads),
                R.drawable.ic_icon_download
        )
        activity_home_bottom_navigation_items.add(item1)
        activity_home_bottom_navigation_items.add(item2)
        activity_home_bottom_navigation_items.add(item3)

        // Masking with 0xFFFFFF drops the alpha byte, so a color 0xFF123456 becomes "#123456" and
        // is parsed back as an opaque color.
        val accentHex = String.format(
            "#%06X",
            0xFFFFFF and ResourcesCompat.getColor(resources,
                R.color.marineBlue, theme)
        )
        val defaultBackgroundHex =
            String.format("#%06X", 0xFFFFFF and ResourcesCompat.getColor(resources, R.color.white, theme))
        val inactiveHex =
            String.format("#%06X", 0xFFFFFF and ResourcesCompat.getColor(resources, R.color.menu_text_color, theme))

        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).accentColor = Color.parseColor(accentHex)
        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).defaultBackgroundColor = Color.parseColor(defaultBackgroundHex)
        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).setInactiveColor(Color.parseColor(inactiveHex))

        // Keeps labels visible under all three icons, not only under the selected one.
        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).isForceTitlesDisplay = true

        // Add items
        findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).addItems(activity_home_bottom_navigation_items)


    }

    fun initializeBottomBar() {
        if (!initialized) {
            initialized = true
            initBottomNavigationAdapter()
            initBottomNavigationItems()
            // The tab listener is not attached yet, so selecting item 0 here does not switch
            // content; currentFragment is read straight from the adapter instead.
            findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).currentItem = 0
            currentFragment = activity_home_bottom_viewpager_adapter.currentFragment

            // Keeps the bar fixed instead of sliding away while content scrolls.
            findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).isBehaviorTranslationEnabled = false

            // Set listeners
            findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).setOnTabSelectedListener(object :
                    AHBottomNavigation.OnTabSelectedListener {
                // Position follows the adapter order, 0 to 2. Re-selecting the current tab also
                // runs this, which resets that tab to its root fragment; the stack is cleared
                // before switching so fragments pushed on the previous tab don't remain. Returning
                // true marks the selection as handled.
                override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
                        activity_home_bottom_viewpager_adapter.setCurrentFragment(position)
                        currentFragment = activity_home_bottom_viewpager_adapter.currentFragment
                        clearFragmentStack()
                        switchContent(currentFragment, false)

                    return true
                }

            })

        }
    }

    override fun initFragments(savedInstanceState: Bundle?) {
        // WHEN ACTIVITY IS KILLED AND RECREATED, THE FRAGMENT STACK MUST BE CLEARED
        if (savedInstanceState != null) {
            // After the system recreates the activity, any restored back stack entries are dropped
            // so the screen starts from a tab root.
            clearBackStackWhenActivityWasKilled()
        }
    }

    fun clearBackStackWhenActivityWasKilled() {
        if (hasBackStack()) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate
            // variant finishes before returning.
            supportFragmentManager.popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun showNoConnectionDialog() {
        // The dialog gets this activity as its listener so its downloads button reaches
        // onClickOpenDownloads.
        val dialog = NoConnectionFragmentDialog.getInstance(this)
        supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.canonicalName)
        }
    }

    // Also reached from a no-connection dialog that the system rebuilt, which finds this activity
    // as its listener.
    override fun onClickOpenDownloads() {
        // Position 2 is the downloads page in the adapter.
        setBottomViewPage(2)
    }

    override fun showBlockedContentDialog() {
        // The dialog's action opens the subscription page in whatever app handles ACTION_VIEW for
        // the link.
        val dialog = BlockedContentFragmentDialog.newInstance {
            val defaultBrowser =
                    Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.app.example/assine"))
            startActivity(defaultBrowser)
        }
        supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.canonicalName)
        }
    }

    override fun showExpiredTokenDialog() {
        val dialog = ExpiredTokenFragmentDialog.getInstance(object : ExpiredTokenFragmentDialog.IExpiredTokenListener {
            override fun onClickAccess() {

            }
        })
        supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.canonicalName)
        }
    }

    override fun showMobileDataNotAllowedDialog(connectionData: ConnectionData) {
        // The connection data is handed to the dialog unchanged.
        val dialog = MobileDataNotAllowedFragmentDialog.getInstance(connectionData)
        supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.canonicalName)
        }
    }

    override fun onBackStackChanged() {
        // Every push or pop refreshes the Up button and hides the keyboard.
        displayHomeUp()
        hideKeyboard()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Esse trecho de código diz qual comportamento o botão "UP" deve ter
        if (hasBackStack()) {
            // Pops one entry asynchronously; with an empty stack nothing is popped.
            supportFragmentManager.popBackStack()
        }
        // Returning true consumes the Up event even with an empty stack, so the activity does not
        // navigate to a parent.
        return true
    }

    private fun createActionBar() {
        // Esse método, cria e seta a action bar para o nosso toolbar
        try {
            // Registering here is what makes onBackStackChanged fire; if any step throws, the
            // trace is printed and the activity continues with whatever action bar state was
            // reached.
            supportFragmentManager.addOnBackStackChangedListener(this)

            setSupportActionBar(findViewById<Toolbar>(R.id.activity_actionbar))

            // The built-in title is hidden because setToolbarTitle writes into its own TextView.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayUseLogoEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun displayHomeUp() {
        // Up shows only while the back stack has entries, so a tab root shows no Up button.
        val showHomeUp = hasBackStack()
        // Quando nós adicionamos mais que 1 fragment, nós queremos mostrar o botão de navegação "UP"
        supportActionBar?.run {
            setDisplayShowHomeEnabled(showHomeUp)
            setDisplayHomeAsUpEnabled(showHomeUp)
            setHomeButtonEnabled(showHomeUp)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun showComponents(show: Boolean) {
        if (show)
            findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).visibility = View.VISIBLE
        else
            findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).visibility = View.GONE
    }

    override fun showActionBar(show: Boolean) {
        if (show)
            findViewById<AppBarLayout>(R.id.main_app_bar).visibility = View.VISIBLE
        else
            findViewById<AppBarLayout>(R.id.main_app_bar).visibility = View.GONE
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        CustomToast(this, defaultNetworkErrorMsg, error).show()
    }

    override fun showMessage(message: String, error: CustomToastType) {
        CustomToast(this, message, error).show()
    }
    /**
     * Left empty, so no progress indicator appears when the presenter asks for one.
     */
    override fun showProgressDialog() {
        // DO NOTHING
    }

    override fun hideProgressDialog() {
        // DO NOTHING
    }
}
