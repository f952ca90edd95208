/*
 * A pager adapter backed by two parallel lists filled by addFragment; only the current page is
 * resumed.
 */
package com.zenvetia.dailystudy.usercenter.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of a tabbed pager, each a fragment with its tab title. */
class TabAdapter<T : Fragment>(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<T>()
    private val titles = ArrayList<String>()

    /**
     * Adds to both lists together, so index i gives the fragment and title of the same page.
     */
    fun addFragment(fragment: T, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
