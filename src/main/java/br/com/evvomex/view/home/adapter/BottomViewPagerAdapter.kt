/*
 * Feeds a fragment pager from an ordered list filled through add, and tracks one selected page,
 * which starts as the constructor's fragment and is later chosen by position.
 */
package br.com.evvomex.view.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import br.com.evvomex.view.BaseFragment

class BottomViewPagerAdapter(fm: FragmentManager, frag: BaseFragment) : FragmentPagerAdapter(fm) {

    private val fragments: MutableList<BaseFragment> = ArrayList()
    lateinit var currentFragment: BaseFragment

    init {
        currentFragment = frag
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun add(frag: BaseFragment) {
        fragments.add(frag)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * An index outside the added pages throws IndexOutOfBoundsException.
     */
    fun setCurrentFragment(position: Int) {
        currentFragment = fragments[position]
    }
}
