/*
 * Shows the food name from the intent at once, then fetches the food by id. When data arrives, its
 * name replaces the title and its description fills the text. If the call throws or returns no
 * data, the caller's name stays and the text shows the load-failed message.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel.FoodApi
import kotlinx.coroutines.launch
import network.ApiClient

/** One food: its name in the bar (the caller's until the server answers), its description below. */
class FoodDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)
        setToolbarTitle(intent.getStringExtra("foodName") ?: "")
        lifecycleScope.launch {
            // A thrown call and a missing data field both lead to null, which the fallback below
            // handles.
            val food = try {
                // A missing foodId extra sends 0.
                ApiClient.create(FoodApi::class.java).getFood(intent.getIntExtra("foodId", 0)).data
            } catch (e: Exception) {
                null
            }
            // The title changes only when data arrived.
            food?.let { setToolbarTitle(it.optString("name")) }
            findViewById<TextView>(R.id.tv_detail).text = food?.optString("desc") ?: getString(R.string.load_failed)
        }
    }

    companion object {
        /** [fromRecommend] marks a food opened from the recommendation pages. */
        fun newIntent(context: Context, foodId: Int, foodName: String, fromRecommend: Boolean): Intent =
            Intent(context, FoodDetailActivity::class.java)
                .putExtra("foodId", foodId)
                .putExtra("foodName", foodName)
                .putExtra("fromRecommend", fromRecommend)
    }
}
