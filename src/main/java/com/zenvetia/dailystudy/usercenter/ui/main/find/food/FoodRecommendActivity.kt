/*
 * Shows food recommendations in tabs: onCreate asks the view model to fetch food types and
 * observes the result, and initView turns each delivered list into one RecommendFoodFragment tab
 * per type. The tab strip is tied to the pager, and page views are reported to EventTracker by tab
 * index.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food

import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import viewbinding.ViewBindingDelegate
import com.zenvetia.appblogic.R
import com.zenvetia.appblogic.databinding.ActivityFoodRecommendBinding
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.dailystudy.usercenter.order.adapter.TabAdapter
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel.RecommendFoodViewModel
import com.zenvetia.dailystudy.usercenter.ui.main.mine.FoodType

class FoodRecommendActivity : BaseActivity() {

    val binding: ActivityFoodRecommendBinding by ViewBindingDelegate(ActivityFoodRecommendBinding::class.java, this)

    val viewModel: RecommendFoodViewModel by viewModels()


    private fun initView(list: List<FoodType>) {
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // With a limit of 4, five tabs can all stay in memory at once, so swiping between them
        // does not recreate fragments.
        binding.viewPager.offscreenPageLimit = 4

        val viewPager = binding.viewPager
        val adapter = TabAdapter<RecommendFoodFragment>(supportFragmentManager)
        for (type in list) {
            // Each tab gets the type's id and name, and the same name is its tab title, so the
            // order of the list decides the tab order.
            adapter.addFragment(RecommendFoodFragment.newInstance(type.id, type.chineseName), type.chineseName)
        }
        viewPager.adapter = adapter
        // onPageSelected does not fire for the page shown first, so the first tab's view is logged
        // here with the same event as case 0.
        EventTracker.track("breakfast_food_recommendation_page", "food_recommendation_page")
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Events depend on the position only, not on the food type at that position; a
                // position above 4 logs nothing.
                when (position) {
                    0 -> EventTracker.track("breakfast_food_recommendation_page", "food_recommendation_page")
                    1 -> EventTracker.track("morning_meal_food_recommendation_page", "food_recommendation_page")
                    2 -> EventTracker.track("lunch_food_recommendation_page", "food_recommendation_page")
                    3 -> EventTracker.track("lunch_plus_meal_food_recommendation_page", "food_recommendation_page")
                    4 -> EventTracker.track("dinner_food_recommendation_page", "food_recommendation_page")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialise the binding before super.onCreate runs
        binding
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.al_food_recommend_title))
        viewModel.fetchFoodTypes()
        // initView runs on every emission, so each new list builds a new adapter and adds one more
        // page listener to the pager.
        viewModel.getFoodTypes().observe(this) {
            initView(it)
        }
    }
}
