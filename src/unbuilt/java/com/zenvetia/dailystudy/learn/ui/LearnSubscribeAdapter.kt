/*
 * Supplies a fixed banner of four bundled subscribe images to BannerV, one per page. Each page's
 * view holder is built from ItemLearnSubscribeBinding.
 */
package com.zenvetia.dailystudy.learn.ui

import android.view.ViewGroup
import com.zenvetia.appblogic.R
import com.zenvetia.appblogic.databinding.ItemLearnSubscribeBinding
import com.zenvetia.calligraphy.utils.LayoutInflaters
import com.zenvetia.core.ui.BannerV

class LearnSubscribeAdapter : BannerV.BaseBannerAdapter<LearnSubscribeViewHolder>() {

    /**
     * The list order is the page order; adding or removing an entry changes getCount with it.
     */
    private val subscribeResIds = arrayListOf(
        R.drawable.learn_subscribe_first,
        R.drawable.learn_subscribe_second,
        R.drawable.learn_subscribe_third,
        R.drawable.learn_subscribe_fourth
    )

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): LearnSubscribeViewHolder {
        val binding = ItemLearnSubscribeBinding.inflate(
            LayoutInflaters.from(container),
            container,
            false
        )
        return LearnSubscribeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LearnSubscribeViewHolder, position: Int) {
        // The position indexes the list directly, so it must stay within 0 to 3.
        holder.bind(subscribeResIds[position])
    }

    override fun getCount(): Int {
        return subscribeResIds.size
    }
}
