/*
 * Shows a four-page welcome wizard in a ViewPager with a page indicator, and sends the user home
 * through the presenter when they skip or finish. The Dagger component is built lazily, and
 * initComponents injects the presenter and binds this activity as its view. That has to happen
 * before any click listener calls the presenter. The page-change listener relabels the next
 * control. On the last page it swaps the next, skip and indicator controls for the start button.
 * onDestroy unbinds the presenter again.
 */
package br.com.evvomex.view.welcome

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import br.com.evvomex.R
import br.com.evvomex.view.BaseActivity
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.welcome.di.DaggerWelcomeComponent
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.welcome.di.WelcomeModule
import br.com.evvomex.view.welcome.step1.WelcomeStepOneFragment
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoFragment
import br.com.evvomex.view.welcome.step3.WelcomeStepThreeFragment
import br.com.evvomex.view.welcome.step4.WelcomeStepFourFragment
import kotlinx.android.synthetic.main.activity_welcome.*
import javax.inject.Inject

class WelcomeActivity : BaseActivity(R.layout.activity_welcome), WelcomeView {

    companion object {
        val TAG: String = WelcomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var presenter: WelcomePresenter

    /**
     * Built on first access, wiring WelcomeModule under appComponent with this activity as the
     * target.
     */
    val component: WelcomeComponent by lazy {
        DaggerWelcomeComponent.builder()
                .parent(appComponent)
                .module(WelcomeModule())
                .target(this)
                .build()
    }

    /**
     * Null until initData creates it.
     */
    private var adapter: TabPagerAdapter? = null

    override fun initComponents() {
        component.inject(this)
        presenter.bindView(this)
    }

    override fun initFragments(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        adapter = TabPagerAdapter(supportFragmentManager)

        activity_welcome_viewpager_wizard.adapter = adapter
        activity_welcome_pageindicator_wizard.setViewPager(activity_welcome_viewpager_wizard)

        activity_welcome_viewpager_wizard.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 0 shows the skip label and every later page shows the next label; for
                // example, moving from page 0 to page 1 changes skip to next.
                if (position > 0) {
                    activity_welcome__textview_next.text = getString(R.string.fragment_welcome_step_two_lbl_next)
                } else {
                    activity_welcome__textview_next.text = getString(R.string.fragment_welcome_step_one_lbl_skip)
                }

                // The last page swaps the wizard controls for the start button
                if (position > 2) {
                    activity_welcome__textview_next.visibility = View.GONE
                    activity_welcome__textview_jump.visibility = View.GONE
                    activity_welcome__button_letsgo.visibility = View.VISIBLE
                    activity_welcome_pageindicator_wizard.visibility = View.GONE

                } else {
                    // Pages 0 to 2 restore the wizard controls, so swiping back from the last page
                    // undoes the swap above.
                    activity_welcome__textview_next.visibility = View.VISIBLE
                    activity_welcome__textview_jump.visibility = View.VISIBLE
                    activity_welcome__button_letsgo.visibility = View.GONE
                    activity_welcome_pageindicator_wizard.visibility = View.VISIBLE

                }
            }
        })
    }

    override fun initListeners() {
        activity_welcome__textview_next.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                adapter?.position
                // Advances one page at a time and stops at index 3, the last of the four pages,
                // where this control is hidden anyway.
                if (activity_welcome_viewpager_wizard.currentItem < 3)
                    activity_welcome_viewpager_wizard.setCurrentItem(activity_welcome_viewpager_wizard.currentItem + 1)
            }
        })

        activity_welcome__button_letsgo.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.openHomeActivity()
            }
        })

        activity_welcome__textview_jump.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Skipping goes home directly, by the same route as the start button.
                presenter.openHomeActivity()
            }
        })
    }

    override fun showError(message: String) {

    }

    override fun onDestroy() {
        // Unbinds before the superclass teardown so the presenter drops its reference to this
        // activity.
        presenter.unbindView()
        super.onDestroy()
    }

    /**
     * Creates all four step fragments up front. getItem returns the prebuilt instance for an index
     * and records that index in position.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        internal var fragmentList: MutableList<BaseFragment> = mutableListOf()
        var position: Int = 0

        init {
            fragmentList.add(WelcomeStepOneFragment())
            fragmentList.add(WelcomeStepTwoFragment())
            fragmentList.add(WelcomeStepThreeFragment())
            fragmentList.add(WelcomeStepFourFragment())
        }

        override fun getItem(position: Int): Fragment {
            // Records the last index the pager asked for. FragmentPagerAdapter only asks for
            // fragments it has not created yet, so this value can differ from the page on screen.
            this.position = position
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * POSITION_NONE tells the pager that no page keeps its position after
         * notifyDataSetChanged, so every page is removed and instantiated again.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

}
