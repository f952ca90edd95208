/*
 * Backs a RecyclerView with one flat list in which the caller interleaves separator and message
 * rows. Each row is a plain TextView built in code and styled by view type. setData replaces the
 * list and addData appends to it, and both redraw every row.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.appblogic.R
import com.zenvetia.dailystudy.usercenter.entity.CourseTipEntry

/** Message rows of one type, each after a separator row (id -1) showing its push time. */
class SystemMsgAdapter(private val context: Context, msgType: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getDataList returns this same list, so a caller reads its live contents.
     */
    private val data = ArrayList<CourseTipEntry.ListBean>()
    private var listener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    fun getDataList(): List<CourseTipEntry.ListBean> = data

    fun setData(list: List<CourseTipEntry.ListBean>) {
        data.clear()
        addData(list)
    }

    fun addData(list: List<CourseTipEntry.ListBean>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    /**
     * View type 0 is a separator and 1 is a message, and onCreateViewHolder styles the TextView
     * from this.
     */
    override fun getItemViewType(position: Int) = if (data[position].id == -1) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts 12dp to pixels; at density 2.0 pad is 24px, giving 24px on the sides and
            // 12px on the top and bottom.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            if (viewType == 0) {
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.msg_time))
            } else {
                setBackgroundResource(R.drawable.msg_item_bg)
                setTextColor(context.getColor(R.color.msg_text))
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A message row joins title and content with a newline and skips whichever is null, so
        // with both null the text is empty.
        val item = data[position]
        (holder.itemView as TextView).text =
            if (item.id == -1) item.pushTime else listOfNotNull(item.title, item.content).joinToString("\n")
        // The position is read when the click happens, so a row that moved since binding reports
        // where it is now. After the row is removed, that position can be
        // RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener { v -> listener?.invoke(v, holder.bindingAdapterPosition) }
    }
}
