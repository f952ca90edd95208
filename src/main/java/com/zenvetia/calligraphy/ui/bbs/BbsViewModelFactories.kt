/*
 * Supplies ViewModelProvider factories that build the bbs screens' view models with their API
 * services. Each factory returns its one view model, cast to T, whatever modelClass asks for, so
 * it must be asked only for that class. Because the cast is unchecked, a mismatch shows up only
 * where the result is used. A fresh API service is created through ApiClient each time create
 * runs.
 */
package com.zenvetia.calligraphy.ui.bbs

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvetia.calligraphy.ui.bbs.classwork.HomeWorkDetailViewModel
import com.zenvetia.calligraphy.ui.bbs.classwork.HomeworkApi
import com.zenvetia.calligraphy.ui.bbs.column.ColumnApi
import com.zenvetia.calligraphy.ui.bbs.column.ColumnRepository
import com.zenvetia.calligraphy.ui.bbs.column.ColumnViewModel
import com.zenvetia.calligraphy.ui.bbs.painting.NewPaintingDetailViewModel
import com.zenvetia.calligraphy.ui.bbs.painting.PaintingApi
import network.ApiClient

object BbsViewModelFactories {

    fun newPaintingDetailFactory(owner: FragmentActivity): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The cast cannot be checked at runtime because T is erased; this factory always builds
        // NewPaintingDetailViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NewPaintingDetailViewModel(ApiClient.create(PaintingApi::class.java)) as T
    }

    fun provideHomeWorkDetailFactory(owner: FragmentActivity): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // This factory always builds HomeWorkDetailViewModel backed by HomeworkApi.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeWorkDetailViewModel(ApiClient.create(HomeworkApi::class.java)) as T
    }

    /** Makes a study column's view model. */
    fun factoryOf(owner: FragmentActivity): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The view model gets a repository that wraps a new ColumnApi service.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ColumnViewModel(ColumnRepository(ApiClient.create(ColumnApi::class.java))) as T
    }
}
