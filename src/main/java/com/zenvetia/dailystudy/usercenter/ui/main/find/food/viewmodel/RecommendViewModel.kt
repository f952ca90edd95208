/*
 * Runs two independent requests with one pattern: the caller passes a Gson JsonObject, body turns
 * it into a JSON request body, FoodApi posts it, and a non-null data list replaces the matching
 * LiveData. The two lists are kept apart, so one request never notifies the other list's
 * observers.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodItem
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodMatchItem
import kotlinx.coroutines.launch
import network.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** One meal's recommended foods and pairings; each request brings a new batch, a failed one changes nothing. */
class RecommendViewModel : ViewModel() {
    private val recommendFood = MutableLiveData<List<FoodItem>>()
    private val foodMatch = MutableLiveData<List<FoodMatchItem>>()

    fun recommendFoodList(): LiveData<List<FoodItem>> = recommendFood

    fun foodMatchList(): LiveData<List<FoodMatchItem>> = foodMatch

    fun getRecommendFood(param: JsonObject) {
        viewModelScope.launch {
            try {
                // Each call starts its own coroutine, so when two calls overlap, whichever
                // finishes last sets the list.
                ApiClient.create(FoodApi::class.java).getRecommendFood(body(param)).data?.let { recommendFood.value = it }
            } catch (e: Exception) {
            }
        }
    }

    fun getFoodMatch(param: JsonObject) {
        viewModelScope.launch {
            try {
                ApiClient.create(FoodApi::class.java).getFoodMatch(body(param)).data?.let { foodMatch.value = it }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Gson's JsonObject.toString gives compact JSON text, which is sent with the application/json
     * media type.
     */
    private fun body(param: JsonObject): RequestBody = param.toString().toRequestBody("application/json".toMediaType())
}
