/*
 * Robolectric tests for the food recommendation screen, whose five meal tabs each hold a
 * `RecommendFoodFragment`. Each fragment loads a recommend list and a match list from
 * `TestServer`, which records every request as its path followed by a JSON body. The tests check
 * the request parameters, how empty lists are shown, the change buttons and opening a food's
 * detail screen.
 */
package com.zenvetia.dailystudy.messagesfood

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvetia.appblogic.R
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.FoodDetailActivity
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.FoodRecommendActivity
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.RecommendFoodFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoodRecommendTest {
    @Before
    fun setUp() = TestServer.use()

    /**
     * Built lazily on first use and returned only once all five tab fragments are attached, so
     * `page` can find any of them.
     */
    private val activity by lazy {
        Robolectric.buildActivity(FoodRecommendActivity::class.java).setup().get().also { a ->
            waitFor { a.supportFragmentManager.fragments.size == 5 }
        }
    }

    /**
     * Tab index `i` maps to the `foodType` argument `i + 1` as a string; for example, dinner at
     * index 4 has "5".
     */
    private fun page(i: Int) = activity.supportFragmentManager.fragments
        .filterIsInstance<RecommendFoodFragment>().first { it.arguments!!.getString("foodType") == "${i + 1}" }.requireView()

    private fun View.count(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount

    /**
     * Matches by prefix, so a path alone counts all its requests, and a path plus part of the body
     * narrows them to one category.
     */
    private fun requests(path: String) = TestServer.requests.filter { it.startsWith(path) }

    @Test
    fun oneTabPerMealAndSelectingTracksIt() {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("食物推荐", activity.supportActionBar!!.title)
        assertEquals(listOf("早餐", "上午加餐", "午餐", "下午加餐", "晚餐"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        tabs.getTabAt(2)!!.select()
        // Selecting tab 2 logs an event whose name begins with "lunch_food_recommendation_page".
        assertTrue(events().any { it.startsWith("lunch_food_recommendation_page ") })
    }

    @Test
    fun pagesLoadTheirBatchesChangeThemAndOpenFoods() {
        val breakfast = page(0)
        // Breakfast shows five recommendations and three matches, each requested once with its
        // limit.
        waitFor { breakfast.count(R.id.rv_recommend) == 5 && breakfast.count(R.id.rv_match) == 3 }
        assertEquals(1, requests("/food/recommend {\"categoryId\":\"1\",\"limit\":5}").size)
        assertEquals(1, requests("/food/match {\"categoryId\":\"1\",\"limit\":3}").size)
        // Ten requests is one recommend and one match request for each of the five tabs; the other
        // tabs ask with a limit of 10.
        waitFor { requests("/food/recommend").size + requests("/food/match").size == 10 }
        assertEquals(1, requests("/food/recommend {\"categoryId\":\"2\",\"limit\":10}").size)
        assertEquals(1, requests("/food/match {\"categoryId\":\"4\",\"limit\":10}").size)
        val dinner = page(4)
        // The match list answers apart from the recommendations: dinner has none, so its section goes.
        waitFor { dinner.count(R.id.rv_recommend) == 1 && dinner.findViewById<View>(R.id.layout_match).visibility == View.GONE }
        // Breakfast's match section stays visible because its list is not empty.
        assertEquals(View.VISIBLE, breakfast.findViewById<View>(R.id.layout_match).visibility)

        breakfast.findViewById<View>(R.id.tv_change_recommend).performClick()
        breakfast.findViewById<View>(R.id.tv_change_match).performClick()
        // Each change button issues one more request for category 1, bringing each list to two
        // requests.
        waitFor { requests("/food/recommend {\"categoryId\":\"1\"").size == 2 && requests("/food/match {\"categoryId\":\"1\"").size == 2 }

        val rows = breakfast.findViewById<RecyclerView>(R.id.rv_recommend)
        // The row's first text line is the food name, which the click passes on as "foodName".
        val name = (rows.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.lines()[0]
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(name, intent.getStringExtra("foodName"))
        // Starting the detail screen from the captured intent shows a detail line built from that
        // name.
        val detail = Robolectric.buildActivity(FoodDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.tv_detail).text == "$name，营养均衡" }
    }
}
