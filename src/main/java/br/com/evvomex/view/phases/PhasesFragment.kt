/*
 * Shows the phases screen: a header that greets the signed-in user, optional promotional banners
 * switched on by remote config, and two swipeable tabs that each list the areas for one level. The
 * presenter is bound in initComponent and unbound in onDestroyView. While it is bound, it loads
 * the user and the store version and reports back through setupHeader and compareVersions.
 * TabPagerAdapter builds the pages under the child fragment manager. Tab clicks and page swipes
 * are wired both ways so the two widgets stay in step.
 */
package br.com.evvomex.view.phases

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.manager.RemoteConfigController
import br.com.evvomex.model.User
import br.com.evvomex.model.enums.AreaLevels
import br.com.evvomex.utils.Gradients
import br.com.evvomex.utils.ImageUtil
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.config.ConfigFragment
import br.com.evvomex.view.phases.area.AreasFragment
import br.com.evvomex.view.phases.areasup.AreasSupFragment
import br.com.evvomex.view.phases.di.DaggerPhasesComponent
import br.com.evvomex.view.phases.di.PhasesModule

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_phases.*

import javax.inject.Inject

class PhasesFragment : BaseFragment(), PhasesView {

    /**
     * Created in initData with the child fragment manager, so the page fragments are nested under
     * this fragment.
     */
    private var adapter: TabPagerAdapter? = null

    @Inject
    lateinit var presenter: PhasesPresenter

    /**
     * Builds the Dagger component on top of mainComponent and fills the injected presenter.
     * Because presenter is lateinit, this must run before any method here touches it.
     */
    override fun injectComponents() {
        DaggerPhasesComponent.builder()
                .homeComponent(mainComponent)
                .phasesModule(PhasesModule())
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phases, container, false)
    }

    override fun initListeners() {
    }

    /**
     * Binding the presenter here lets its later results reach setupHeader and compareVersions.
     */
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        setToolbarTitle("")
        setHasOptionsMenu(true)
        showActionBar(false)
        presenter.bindView(this)
        hideKeyboard()
    }

    override fun initData() {
        presenter.loadUser()

        // The store page URL is built from the evvomex.server system property, or from the Play
        // store root when that property is unset. The presenter's answer comes back through
        // compareVersions.
        presenter.getPlayStoreAppVersion((System.getProperty("evvomex.server") ?: "https://play.google.com/") + "store/apps/details?id=YOUR_APP_ID")

        val fragmentManager = this.childFragmentManager
        adapter = TabPagerAdapter(fragmentManager)

        // Tabs go in at indices 0 and 1 to match the two positions that TabPagerAdapter.getItem
        // serves.
        var tab = fragment_schedule__tablayout.newTab()
        tab.text = getString(R.string.fragment_phases_lbl_phase1)
        fragment_schedule__tablayout.addTab(tab, 0)

        tab = fragment_schedule__tablayout.newTab()
        tab.text = getString(R.string.fragment_phases_lbl_phase2)
        fragment_schedule__tablayout.addTab(tab, 1)

        fragment_schedule__tablayout.tabGravity = TabLayout.GRAVITY_FILL
        fragment_schedule__tablayout.setTabTextColors(Color.LTGRAY, resources.getColor(R.color.white))
        fragment_schedule__viewpager.adapter = adapter

        // Swipes move the selected tab through this listener, and the tab listener below moves the
        // pager on a click. Each direction needs its own hook.
        fragment_schedule__viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(fragment_schedule__tablayout))
        fragment_schedule__tablayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                fragment_schedule__viewpager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Versions are compared by plain string equality, not by order, so any difference prompts. For
     * example, a store version of "1.3" against an installed "1.2" prompts, and so does a null
     * store version when the installed one is known. Nothing happens when the installed version
     * cannot be read.
     */
    override fun compareVersions(version: String?) {
        val myVersion: String? = MainApplication.getAppVersion()

        if (myVersion != null) {
            if (!version.equals(myVersion)) {
                messageNeedUpdate()
            }
        }
    }

    /**
     * Shows nothing when the fragment has no context. The update button hands off to the presenter
     * to open the store page, and the ignore button only closes the dialog.
     */
    private fun messageNeedUpdate() {
        context?.let {
                MaterialDialog.Builder(it)
                        .title(R.string.app_name)
                        .theme(Theme.LIGHT)
                        .content(R.string.message_out_of_date_app)
                        .positiveText(R.string.label_update)
                        .negativeText(R.string.label_ignore)
                        .onPositive { _, _ ->
                            presenter.openGooglePlayAppPage()
                        }
                        .onNegative { dialog, _ -> dialog.dismiss() }.show()
        }
    }

    /**
     * Fills the header with a formatted greeting and an avatar. It then subscribes to two
     * remote-config flags, each of which can replace the header background and the banner.
     */
    override fun setupHeader(user: User) {

        val rcController = RemoteConfigController.getInstance()

        context?.let {
            val firstName = user.firstName
            val welcome = it.resources.getString(R.string.area_screen_hi_user_message)
            // view!! throws if the view has already been destroyed, so this must run while the
            // view exists.
            val profileHeaderView = view!!.findViewById<View>(R.id.profile_header)
            val txtHiUser = profileHeaderView.findViewById<TextView>(R.id.hiUserTextView)
            txtHiUser.text = String.format(welcome, firstName)

            if (user.picture != null) {
                // If Picasso throws while the load is being set up, a circle bitmap generated from
                // the first name is shown instead. This is the same fallback used when the user
                // has no picture.
                try {
                    val creator = Picasso.get().load(user.picture)
                    creator.into(profileHeaderView.findViewById<CircleImageView>(R.id.profile_image))
                } catch (ex: Exception) {
                    profileHeaderView.findViewById<CircleImageView>(R.id.profile_image).setImageBitmap(ImageUtil.generateCircleBitmap(29f, firstName))
                }
            } else {
                profileHeaderView.findViewById<CircleImageView>(R.id.profile_image).setImageBitmap(ImageUtil.generateCircleBitmap(29f, firstName))
            }

            // The settings button replaces this screen with ConfigFragment through switchContent.
            val btConfig = profileHeaderView.findViewById<ImageView>(R.id.bConfig)
            btConfig.setOnClickListener {
                switchContent(ConfigFragment.newInstance(), true)

            }

            // One gradient is built here and shared by both banner handlers.
            val drawable = Gradients.getAreaGradient(Gradients.Area.BLACK_FRIDAY, context = it)

            rcController.getValueOfKey(SHOW_PRE_BLACK_FRIDAY_BANNER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showBanner ->
                        if (showBanner && layFriday != null) {
                            // layFriday is emptied before each add, so whichever flag emits last
                            // decides the single banner shown instead of both banners stacking.
                            while (layFriday.childCount > 0) {
                                layFriday.removeViewAt(0)
                            }

                            val headerView = profile_header.findViewById<RelativeLayout>(R.id.view_user_header__container)
                            headerView.background = drawable

                            val fridayView = LayoutInflater.from(context).inflate(R.layout.view_black_friday_a, fragment_searchs__relativelayout_main_container, false)
                            fridayView.setOnClickListener { presenter.openWebUrl("https://blackfriday.store.example/?utm_source=Aplicativo_Android&utm_medium=Banner") }
                            layFriday?.addView(fridayView)
                        }
                    }


            rcController.getValueOfKey(SHOW_BLACK_FRIDAY_BANNER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showBanner ->
                        if (showBanner && layFriday != null) {
                            while (layFriday.childCount > 0) {
                                layFriday.removeViewAt(0)
                            }

                            val headerView = profile_header.findViewById<RelativeLayout>(R.id.view_user_header__container)
                            headerView.background = drawable

                            // Subscribers get layout b and everyone else gets layout c, while the
                            // pre-sale banner above always uses layout a.
                            val layoutId = if (UserSession.getInstance().userIsSubscriber())
                                R.layout.view_black_friday_b else R.layout.view_black_friday_c

                            val fridayView = LayoutInflater.from(context).inflate(layoutId, fragment_searchs__relativelayout_main_container, false)
                            fridayView.setOnClickListener { presenter.openWebUrl("https://blackfriday.store.example/?utm_source=Aplicativo_Android&utm_medium=Banner") }
                            layFriday?.addView(fridayView)
                        }
                    }
        }
    }

    /**
     * Unbinding here pairs with bindView in initComponent, so presenter callbacks stop once the
     * views they touch are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        presenter.unbindView()
    }

    companion object {
        val TAG = PhasesFragment::class.java.simpleName

        /**
         * Remote-config keys read in setupHeader.
         */
        var SHOW_BLACK_FRIDAY_BANNER = "show_black_friday_banner"
        var SHOW_PRE_BLACK_FRIDAY_BANNER = "show_pre_black_friday_banner"

        @JvmStatic
        fun newInstance(): PhasesFragment {
            return PhasesFragment()
        }
    }

    /**
     * Builds a fresh page for each position and passes the level under AreasFragment.AREA_LEVEL.
     * Position 0 is the MEDIO level in AreasFragment and position 1 is the SUPERIOR level in
     * AreasSupFragment.
     */
    inner class TabPagerAdapter(internal var fragmentManager: FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return when (position) {
                0 -> {
                    val medio = Bundle().also {
                        it.putString(AreasFragment.AREA_LEVEL, AreaLevels.MEDIO.value)
                    }
                    AreasFragment().also { it.arguments = medio }
                }
                1 -> {
                    val superior = Bundle().also {
                        it.putString(AreasFragment.AREA_LEVEL, AreaLevels.SUPERIOR.value)
                    }
                    AreasSupFragment().also { it.arguments = superior }
                }
                else -> ConfigFragment.newInstance()
            }
        }

        /**
         * Setting the "states" array to null in the saved bundle drops the pages' saved fragment
         * states, so restored pages start without them and the saved bundle stays smaller.
         */
        override fun saveState(): Parcelable? {
            val savedState = super.saveState() as Bundle?
            if (savedState != null)
                savedState.putParcelableArray("states", null)
            return savedState
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                // Any throwable from the superclass restore is swallowed, so a bad saved state
                // does not crash the screen.
                super.restoreState(state, loader)
            } catch (ex: Throwable) {
            }
        }

        /**
         * The count of 2 matches the two tabs added in initData.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun getItemPosition(`object`: Any): Int {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE
        }
    }
}
