/*
 * Loads a column's header into its own state and feeds its posts through the shared page loader,
 * which asks this class whether a column is known and for each page's posts.
 */
package com.zenvetia.calligraphy.ui.bbs.column

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvetia.calligraphy.ui.bbs.column.bean.ColumnInfoBean
import com.zenvetia.calligraphy.ui.bbs.page.BBSBasePageViewModel
import kotlinx.coroutines.launch
import loadstate.ResultState

/** A study column: its header and its posts page by page. */
class ColumnViewModel(private val repository: ColumnRepository) : BBSBasePageViewModel() {
    private val columnInfo = MutableLiveData<ResultState<ColumnInfoBean>>()
    private var columnId = 0

    fun repository() = repository

    fun columnInfoState(): LiveData<ResultState<ColumnInfoBean>> = columnInfo

    /** Loads the column's header; the first call for a column also loads its first page of posts. */
    fun loadColumnInfo(columnId: Int) {
        // The id is stored before refresh so canLoad already passes; a first call with 12 loads
        // page 1 of column 12, while a repeated call with 12 only reloads the header.
        if (this.columnId != columnId) {
            this.columnId = columnId
            refresh()
        }
        columnInfo.value = ResultState.Loading
        viewModelScope.launch {
            val resp = repository.columnInfo(columnId)
            val info = resp.data
            columnInfo.value = if (resp.isSuccess && info != null) ResultState.Success(info) else ResultState.Error(resp.rsdesp)
        }
    }

    override fun canLoad() = columnId != 0

    override suspend fun loadPage(pageNum: Int) = repository.posts(columnId, pageNum)
}
