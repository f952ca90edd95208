/*
 * Backs the painting pager with one fragment per pager index and remembers the fragment the pager
 * last made primary, so the screen can reach the page on show.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** An endless pager: every index is a page; the view model maps indexes to paintings. */
class NewPaintingDetailPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var current: Fragment? = null

    /**
     * Int.MAX_VALUE pages, so swiping forward never reaches an end in practice.
     */
    override fun getCount() = Int.MAX_VALUE

    override fun getItem(position: Int): Fragment = PaintingDetailFragment.newInstance(position)

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        current = item as Fragment
    }

    fun currentFragment(): Fragment? = current
}
