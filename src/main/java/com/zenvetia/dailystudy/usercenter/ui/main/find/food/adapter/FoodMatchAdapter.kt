/*
 * Shows each pairing as one text row: the name, then the description on the next line. setData
 * replaces the whole list and redraws every row.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodMatchItem

/** Recommended pairings of foods: name and description. */
class FoodMatchAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data = ArrayList<FoodMatchItem>()

    fun setData(list: List<FoodMatchItem>) {
        // Copies into its own list, so later changes to the caller's list do not show until
        // setData is called again.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(foodRow(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = "${data[position].name}\n${data[position].desc ?: ""}"
    }
}
