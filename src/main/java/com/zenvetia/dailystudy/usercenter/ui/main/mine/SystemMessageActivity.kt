/*
 * Shows a paged list of messages of one type, taken from the intent extra "bundleData", under a
 * title taken from "bundleDataExt1". onCreate sets up the view in initView, then asks
 * CourseTipViewModel for page 1. Refresh, load-more and the no-data click all call loadMessages
 * with the shared pageNum. The observer on getCourseTipData turns each response into rows, putting
 * a separator before every message, and either replaces or appends them depending on pageNum. Item
 * clicks choose by pageType between topic detail, post detail, or a navigation built from
 * pageDetail and pageJson.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import viewbinding.ViewBindingDelegate
import com.zenvetia.appblogic.databinding.ActivityCourseTipBinding
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseDataObject
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseViewModel
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.topic.TopicDetailActivity
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.dailystudy.usercenter.entity.CourseTipEntry
import org.json.JSONObject

class SystemMessageActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityCourseTipBinding::class.java, this)
    private val courseTipViewModel: CourseTipViewModel by viewModels()
    /**
     * The page last requested; the observer reads it to decide whether a response replaces the
     * list (1) or is appended.
     */
    private var pageNum = 1
    private val advertiseViewModel: AdvertiseViewModel by viewModels()

    private val msgType: String? by lazy {
        intent?.getStringExtra("bundleData")
    }

    private val pageTitle: String by lazy {
        intent?.getStringExtra("bundleDataExt1") ?: ""
    }

    /**
     * Created on first access with msgType; both the click handler and the observer read its
     * current rows through getDataList.
     */
    val adapter: SystemMsgAdapter by lazy {
        SystemMsgAdapter(this, msgType)
    }

    private fun initView() {
        //设置标题
        setPageTitle(pageTitle)

        binding.refresh.setEnableAutoLoadMore(false)

        // Load-more advances pageNum before requesting, while refresh resets it to 1, so the next
        // response is appended or replaces the list accordingly.
        binding.refresh.setOnLoadMoreListener { pageNum++;courseTipViewModel.loadMessages(pageNum, msgType) }
        binding.refresh.setOnRefreshListener { pageNum = 1;courseTipViewModel.loadMessages(pageNum, msgType) }

        binding.rcv.adapter = adapter

        binding.noData.setClickAction {
            pageNum = 1
            courseTipViewModel.loadMessages(pageNum, msgType)
        }

        adapter.setOnItemClickListener { view, pos->
            val item = adapter.getDataList()[pos]
            item.apply {
                when {
                    // Separator rows built by the observer carry id -1 and ignore clicks.
                    id == -1 -> {}
                    pageType == 1 -> {
                        EventTracker.track("click_huodongxiaoxi_xiaoxi","huodongxiaoxi")
                        // A null topicId is passed on as 0.
                        startActivity(TopicDetailActivity.newIntent(this@SystemMessageActivity, topicId ?: 0))
                    }
                    pageType == 2 -> {
                        EventTracker.track("click_zixunxiaoxi_xiaoxi","zixunxiaoxi")
                        // A null or non-positive taskId leaves the click without navigation,
                        // though the click is still tracked.
                        taskId?.let { id ->
                            if (id > 0){
                                startActivity(PostDetailActivity.newIntent(this@SystemMessageActivity,id))
                            }
                        }
                    }
                    pageType == 3 -> {
                        EventTracker.track("click_xitongxiaoxi_xiaoxi","xitongxiaoxi")
                        val advertiseObj = AdvertiseDataObject()
                        advertiseObj.pagePath = pageDetail
                        // An empty or null pageJson gives no parameters; otherwise the string is
                        // parsed, and org.json throws JSONException if it is not a valid object.
                        advertiseObj.pageParam = if (pageJson.isNullOrEmpty()) null else JSONObject(pageJson)
                        AdvertiseViewModel.navigate(this@SystemMessageActivity, advertiseObj)
                    }
                }
            }
        }

        courseTipViewModel.getCourseTipData().observe(
            this
        ){
            // Both indicators are stopped on every response, whichever gesture started it.
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            if (!it.list.isNullOrEmpty()) {
                // each message is preceded by a separator item (id -1) carrying its push time
                val rows = arrayListOf<CourseTipEntry.ListBean>()
                // For example, a response of 3 messages yields 6 rows: separator, message,
                // separator, message, separator, message.
                it.list?.forEach { item ->
                    rows.addAll(
                        listOf(
                            CourseTipEntry.ListBean().also { seperate ->
                                run {
                                    seperate.pushTime = item.pushTime
                                    seperate.id = -1
                                }
                            }, item
                        )
                    )
                }
                // A first page, or an adapter that holds nothing, replaces the rows so a refresh
                // does not stack onto old data.
                if (adapter.getDataList().isNullOrEmpty() || pageNum == 1){
                    adapter.setData(rows)
                } else {
                    adapter.addData(rows)
                }
            }

            // The empty view shows only when this response is empty and nothing is already listed,
            // so an empty later page keeps the existing list visible.
            if (it.list.isNullOrEmpty() && adapter.getDataList().isNullOrEmpty()) {
                binding.noData.visibility =  View.VISIBLE
                binding.refresh.visibility = View.GONE
            } else {
                binding.noData.visibility =  View.GONE
                binding.refresh.visibility = View.VISIBLE
            }

            // Further loading stays available only when hasNextPage is exactly true; null or false
            // marks the list as finished.
            if (it.hasNextPage == true) {

            } else {
                binding.refresh.finishLoadMoreWithNoMoreData()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding
        super.onCreate(savedInstanceState)
        initView()
        courseTipViewModel.loadMessages(pageNum, msgType)

        // A null or unmatched msgType still loads messages but tracks no page view.
        when (msgType) {
            "TOPIC" -> EventTracker.track("show_huodongxiaoxi_page", "huodongxiaoxi")
            "SYSTEM_MESSAGE" -> EventTracker.track("show_xitongxiaoxi_page", "xitongxiaoxi")
            "TASK_NEWS" -> EventTracker.track("show_zixunxiaoxi_page", "zixunxiaoxi")
        }
    }
}
