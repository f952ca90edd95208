/*
 * Shows recommended foods as rows built by foodRow. setData replaces the contents, and a tap
 * passes the row view and its current adapter position to the single listener. items returns the
 * backing list itself, not a copy.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.appblogic.R
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodItem

/** Recommended foods: name and description; a tap reports the row. */
class FoodRecommendAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data = ArrayList<FoodItem>()
    /**
     * A later call replaces the listener; with none set, taps do nothing.
     */
    private var listener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (v: View, position: Int) -> Unit) {
        this.listener = listener
    }

    fun items(): List<FoodItem> = data

    fun setData(list: List<FoodItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(foodRow(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = "${data[position].name}\n${data[position].desc ?: ""}"
        // The position is read at tap time rather than at bind, so it stays right after rows move;
        // it is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { v -> listener?.invoke(v, holder.bindingAdapterPosition) }
    }
}

/** A row of the food lists. */
internal fun foodRow(context: Context) = TextView(context).apply {
    // Shared with FoodMatchAdapter. The layout params must be RecyclerView's so that the list can
    // lay the row out at full width.
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // 14 dp converted to pixels for the sides and half that above and below; at density 2.0 that
    // is 28 and 14 pixels.
    val pad = (14 * resources.displayMetrics.density).toInt()
    setPadding(pad, pad / 2, pad, pad / 2)
    setTextColor(context.getColor(R.color.msg_text))
}
