/*
 * Binds one recommended-column row: bind copies the bean's topic into the text view and its pic
 * into the image view. create inflates the row's layout for a parent.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.appblogic.databinding.RecommendColumnItemViewBinding
import com.zenvetia.calligraphy.utils.InflaterUtils
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean

class RecoColumnHolder(
  private val binding: RecommendColumnItemViewBinding
) : RecyclerView.ViewHolder(binding.root) {
  fun bind(item: RecommendColumnBean) {
    binding.tvColumnTopic.text = item.columnTopic
    binding.ivColumnPic.setImageURI(item.pic)
  }

  companion object {
    fun  create(parent: ViewGroup): RecoColumnHolder {
      val binding = RecommendColumnItemViewBinding
          .inflate(InflaterUtils.layoutInflater(parent), parent, false)
      return RecoColumnHolder(binding)
    }
  }
}
