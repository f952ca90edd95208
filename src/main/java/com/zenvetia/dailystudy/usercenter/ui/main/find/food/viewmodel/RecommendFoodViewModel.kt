/*
 * Loads the meal list each time fetchFoodTypes is called and exposes it read-only through
 * getFoodTypes.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvetia.dailystudy.usercenter.ui.main.mine.FoodType
import kotlinx.coroutines.launch
import network.ApiClient

/** The meals of the food recommendation, as the server lists them. */
class RecommendFoodViewModel : ViewModel() {
    private val foodTypes = MutableLiveData<List<FoodType>>()

    fun getFoodTypes(): LiveData<List<FoodType>> = foodTypes

    fun fetchFoodTypes() {
        viewModelScope.launch {
            try {
                // The value is set only when data is non-null, so a null payload or any thrown
                // error leaves the last list in place. The assignment runs on viewModelScope's
                // main dispatcher, where setting value directly is allowed.
                ApiClient.create(FoodApi::class.java).getFoodTypes().data?.let { foodTypes.value = it }
            } catch (e: Exception) {
            }
        }
    }
}
