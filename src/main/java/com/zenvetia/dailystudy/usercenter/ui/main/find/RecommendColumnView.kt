/*
 * Shows a horizontally scrolling list of recommended columns, loaded from the network when the
 * view is built, and hides the bound root when the list comes back empty. Construction inflates
 * the binding, attaches the adapter and a spacing decoration, starts refreshData, and then hooks
 * an exposure event onto the owning lifecycle. refreshData leaves the blocking call to
 * reqColumnList, which turns exceptions into an error response instead of throwing.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import com.zenvetia.appblogic.databinding.RecommendColumnViewBinding
import com.zenvetia.calligraphy.base.GlobalCoroutineScope
import com.zenvetia.calligraphy.base.SimpleItemDecoration
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.getLayoutInflate
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean

import network.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import api.RecommendColumnApi

class RecommendColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: RecommendColumnViewBinding

    val adapter = RecommendColumnAdapter()

    init {
        // Fills the parent's width and wraps the height of the horizontal list.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = RecommendColumnViewBinding.inflate(context.getLayoutInflate(), this, true)

        binding.recyclerView.also {
            it.adapter = adapter
            // Spacing is given in dp and scaled by density: at density 2.0, items sit 18px apart
            // and the first and last items get 30px from the edges.
            it.addItemDecoration(
                SimpleItemDecoration.Builder().orientation(RecyclerView.HORIZONTAL)
                    .space((ScreenUtils.getDensity() * 9).toInt())
                    .includeEdge(true)
                    .edgeSpace((ScreenUtils.getDensity() * 15).toInt()).build()
            )
        }

        // The request runs asynchronously, so the view keeps its initial visibility until a
        // successful response arrives.
        refreshData()

        // Report the exposure event each time the owner resumes while the column is visible
        if (isAttachedToWindow) {
            (findViewTreeLifecycleOwner())?.let { lifecycleOwner ->
                lifecycleOwner.lifecycleScope.launch {
                    // repeatOnLifecycle reruns this block each time the owner enters RESUMED, so
                    // the event fires once per resume and not when visibility changes later.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        binding.root.takeIf { v -> v.visibility == View.VISIBLE }?.let {
                            EventTracker.trackEvent("study_column_show", "homepage")
                        }
                    }
                }
            }
        } else {
            // A view under construction is normally not yet attached and has no lifecycle owner,
            // so the lookup waits for the first attach.
            addOnAttachStateChangeListener(object: OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removing the listener at once keeps later re-attaches from starting a second
                    // collector.
                    removeOnAttachStateChangeListener(this)
                    (findViewTreeLifecycleOwner())?.let { lifecycleOwner ->
                        lifecycleOwner.lifecycleScope.launch {
                            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                binding.root.takeIf { v -> v.visibility == View.VISIBLE }?.let {
                                    EventTracker.trackEvent("study_column_show", "homepage")
                                }
                            }
                        }
                    }
                }

                override fun onViewDetachedFromWindow(view: View) {
                }

            })
        }
    }

    fun refreshData() {
        GlobalCoroutineScope.getScope().launch {
            try {
                val resp = reqColumnList()
                // A failed response changes neither the visibility nor the list.
                if (resp.isSuccess()) {
                    // A null or empty list hides the column, and a non-empty one shows it again.
                    if (resp.data.isNullOrEmpty()) {
                        binding.root.visibility = View.GONE
                    } else {
                        binding.root.visibility = View.VISIBLE
                        adapter.submitList(resp.data)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the call on the IO dispatcher and converts any exception into an error response
     * carrying the cause, so callers only need to check isSuccess.
     */
    private suspend fun reqColumnList(): RespDataJavaBean<List<RecommendColumnBean>> = withContext(Dispatchers.IO) {
        try {
            ApiClient.create(RecommendColumnApi::class.java)
                .getColumnList()
        } catch (e: Exception) {
            e.printStackTrace()
            RespDataJavaBeanError("网络请求异常", e)
        }
    }
}
