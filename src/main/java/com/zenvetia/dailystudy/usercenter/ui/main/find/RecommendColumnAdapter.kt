/*
 * Lists recommended columns, and the diff callback decides which rows changed when a new list
 * arrives. Each bound row gets a click listener that records a click statistic with the column id
 * and then starts ColumnListActivity with that bean.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zenvetia.calligraphy.base.BaseRecyclerListAdapter
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean

class RecommendColumnAdapter :
  BaseRecyclerListAdapter<RecommendColumnBean, RecoColumnHolder>(object : DiffUtil.ItemCallback<RecommendColumnBean>() {
    /**
     * Identity is the id alone. A column whose topic changes but keeps id 5 is updated in place,
     * not removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: RecommendColumnBean, newItem: RecommendColumnBean): Boolean {
      return oldItem.columnId == newItem.columnId
    }
    override fun areContentsTheSame(
      oldItem: RecommendColumnBean,
      newItem: RecommendColumnBean
    ): Boolean {
      // Only the two displayed fields are compared. If pic and topic are unchanged, the row is not
      // rebound.
      return oldItem.pic == newItem.pic && oldItem.columnTopic == newItem.columnTopic
    }
  }) {

  override fun onBindViewHolder(holder: RecoColumnHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
    // Holders are recycled, so the listener is set again on every bind to capture the item now at
    // this position.
    holder.itemView.setOnClickListener { (it.openColumn(item)) }
  }

  private fun View.openColumn(
    bean: RecommendColumnBean
  ) {
    // The statistic is recorded before the activity starts, using the column id as a string, for
    // example "5".
    EventTracker.clickStatistic("click_study_column", "homepage", bean.columnId.toString())
    context.startActivity(ColumnListActivity.newIntent(context, bean))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecoColumnHolder {
    return RecoColumnHolder.create(parent)
  }
}
