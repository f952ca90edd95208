/*
 * Shows recommended foods and matching foods for one food category, taken from the fragment
 * arguments. When the view is created, it builds one request body for each list from the category
 * id and a page size chosen by category, and sends both through the view model. It observes the
 * view model's two lists and feeds them to their adapters. Each change button sends its own
 * request body again and records a tracking event with the name argument.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels

import delegate.FragmentBindingDelegate

import com.google.gson.JsonObject
import com.zenvetia.appblogic.R
import com.zenvetia.appblogic.databinding.FragmentFoodRecommendBinding
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.base.SimpleItemDecoration
import com.zenvetia.core.ui.base.BaseLazyLoadFragment
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.adapter.FoodMatchAdapter
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.adapter.FoodRecommendAdapter
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel.RecommendViewModel

class RecommendFoodFragment : BaseLazyLoadFragment() {
    private val binding by FragmentBindingDelegate(FragmentFoodRecommendBinding::class.java, this)

    private val viewModel: RecommendViewModel by viewModels()

    // Page size of the recommended food request; food types "2" and "4" load more items
    private val listLimit: Int by lazy {
        // For example, foodType "1" gives listLimit 5 and matchLimit 3; missing arguments also
        // fall to the else branch.
        when (arguments?.getString("foodType")) {
            "2" -> 10
            "4" -> 10
            else -> 5
        }
    }

    // Page size of the food matching request
    private val matchLimit: Int by lazy {
        when (arguments?.getString("foodType")) {
            "2" -> 10
            "4" -> 10
            else -> 3
        }
    }

    private val recommendAdapter by lazy {
        FoodRecommendAdapter(requireContext()).apply {
            // A tapped item opens the detail screen with its id and name, using 0 and an empty
            // string if the item at that position is null, then records a click event with the
            // item's name.
            setOnItemClickListener { v, p ->
                startActivity(
                    FoodDetailActivity.newIntent(
                        requireActivity(),
                        items()[p]?.id ?: 0,
                        items()[p]?.name ?: "",
                        true
                    )
                )
                EventTracker.track(
                    "click_food_recommendation",
                    "food_recommendation_page",
                    items()[p].name
                )
            }
        }
    }

    private val matchAdapter by lazy {
        FoodMatchAdapter(requireContext())
    }


    private fun initView() {
        // One drawable instance is shared by both buttons; setCompoundDrawables draws it using the
        // bounds already set, so the 20dp square size must be set first.
        val drawable = resources.getDrawable(R.drawable.iv_recommend_food)
        drawable.setBounds(0, 0, ScreenUtils.dpToPx(20).toInt(), ScreenUtils.dpToPx(20).toInt())
        binding.tvChangeRecommend.setCompoundDrawables(drawable, null, null, null)
        binding.tvChangeMatch.setCompoundDrawables(drawable, null, null, null)
        // Each body is built once and captured by its button's listener, so every tap sends the
        // same categoryId and limit again.
        val param = JsonObject().apply {
            addProperty("categoryId", arguments?.getString("foodType"))
            addProperty("limit", listLimit)
        }
        viewModel.getRecommendFood(param)

        val matchParam = JsonObject().apply {
            addProperty("categoryId", arguments?.getString("foodType"))
            addProperty("limit", matchLimit)
        }
        viewModel.getFoodMatch(matchParam)

        binding.tvChangeRecommend.setOnClickListener {
            viewModel.getRecommendFood(param)
            EventTracker.track(
                "click_food_recommendation_change_btn",
                "food_recommendation_page",
                arguments?.getString("chineseName")
            )
        }

        binding.tvChangeMatch.setOnClickListener {
            viewModel.getFoodMatch(matchParam)
            EventTracker.track(
                "click_food_matching_recommendation_change_btn",
                "food_recommendation_page",
                arguments?.getString("chineseName")
            )
        }

        // Observing with viewLifecycleOwner ties these observers to the view, so they stop when it
        // is destroyed and are added again the next time initView runs.
        viewModel.recommendFoodList().observe(viewLifecycleOwner) {
            recommendAdapter.setData(it)
        }

        viewModel.foodMatchList().observe(viewLifecycleOwner) {
            // An empty match list hides the whole match section and leaves the adapter's earlier
            // data in place.
            if (it.isEmpty()) {
                binding.layoutMatch.setVisibility(View.GONE)
            } else {
                matchAdapter.setData(it)
            }
        }

        binding.rvRecommend.adapter = recommendAdapter
        binding.rvMatch.adapter = matchAdapter
        // Match rows get a 1dp divider inset 14dp on each side, with none after the last row.
        binding.rvMatch.addItemDecoration(
            SimpleItemDecoration.Builder()
                .dividerHeight(ScreenUtils.dpToPx(1).toInt())
                .dividerColor(Color.parseColor("#F3F3F3"))
                .marginLeft(ScreenUtils.dpToPx(14).toInt())
                .marginRight(ScreenUtils.dpToPx(14).toInt())
                .skipLastItem(true)
                .build()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view comes from the binding delegate, not from the inflater or container passed in
        // here.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in onViewCreated so that the binding views and viewLifecycleOwner exist before
        // listeners and observers are attached.
        initView()
    }

    companion object FACTORY {
        /**
         * foodType is sent as categoryId and picks both page sizes.
         * name is used only for event tracking.
         */
        fun newInstance(foodType: String, name: String) : RecommendFoodFragment {
            return RecommendFoodFragment().apply {
                // These keys must match the ones the lazy limits, the request bodies and the
                // tracking calls read.
                arguments = Bundle().apply {
                    putString("foodType", foodType)
                    putString("chineseName", name)
                }
            }
        }
    }


}
