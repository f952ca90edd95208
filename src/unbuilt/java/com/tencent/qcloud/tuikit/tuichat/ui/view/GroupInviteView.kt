/*
 * Shows a group's invite, course and check-in entry panel inside a chat screen. It acts as its own
 * ViewModelStoreOwner, so its MineViewModel lives until the view is detached. On construction it
 * inflates the layout, wires three throttled buttons, requests the group config when hosted by
 * TUIGroupChatActivity, and observes that config when the host implements CourseStatusInterface.
 * Each button looks up the config entry whose pagePath equals its key and routes to a course page,
 * a share sheet or a post editor. Each config emission toggles the panel and may open a check-in
 * guide dialog.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import cache.ChatCache
import chain.ChainLinkOpener
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.ShareUtils
import com.zenvetia.calligraphy.utils.TrackUtils
import com.zenvetia.calligraphy.utils.appScope
import com.zenvetia.calligraphy.utils.show
import com.tencent.qcloud.tuikit.tuichat.databinding.GroupInviteContentBinding
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIGroupChatActivity
import com.tencent.qcloud.tuikit.tuichat.ui.page.vm.CourseStatusInterface
import com.tencent.qcloud.tuikit.tuichat.ui.page.vm.MineViewModel
import common.AppConfig
import common.PreferenceStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupInviteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewModelStoreOwner {

    lateinit var binding: GroupInviteContentBinding

    /**
     * Must stay declared above vm: initializers run in order, and ViewModelProvider(this) calls
     * getViewModelStore, which would otherwise return a field not yet set.
     */
    private val mViewModelStore = ViewModelStore()

    val vm: MineViewModel = ViewModelProvider(this).get(MineViewModel::class.java)
    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    /**
     * Runs after the property initializers, so vm already exists here while binding is only
     * assigned inside initView.
     */
    init {
        initView(context, attrs, defStyleAttr)

    }

    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        val from = LayoutInflater.from(context)
        binding = GroupInviteContentBinding.inflate(from, this, true)
        // The keys passed to onAdvertiseClick must match pagePath values in the config; a key with
        // no matching entry makes the click do nothing.
        binding.invite.setOnClickListener {
            AndroidUtils.throttleClick(it)
            TrackUtils.track("app69", "page1001")
            onAdvertiseClick("share")
        }
        binding.course.setOnClickListener {
            AndroidUtils.throttleClick(it)
            onAdvertiseClick("courseList")
        }

        binding.taskSubmit.setOnClickListener {
            AndroidUtils.throttleClick(it)
            TrackUtils.track("app71", "page1001")
            onAdvertiseClick("taskSubmit")
        }
        if (context is TUIGroupChatActivity) {
            // The cached value must be a String or this cast throws; an empty id skips the config
            // request entirely.
            val groupId = ChatCache.getInstance().get("GroupId") as String
            if (groupId.isNotEmpty()) {
                vm.getGroupConfig(groupId)
            }
        }
        if (context is CourseStatusInterface) {
            // Bound to the host's lifecycle owner; the panel is visible only while the config list
            // is non-empty, and the three exposure events fire on every non-empty emission.
            vm.getGroupConfig().observe(context.thisLifeCycleOwner) {
                binding.groupInviteCylt.isVisible = it.isNotEmpty()
                if (it.isNotEmpty()) {
                    TrackUtils.track("app68", "page1001")
                    TrackUtils.track("app72", "page1001")
                    TrackUtils.track("app70", "page1001")
                }
                // Only the first taskSubmit entry is used; with a null pageParam the tracked id
                // becomes the text "null".
                vm.getGroupConfig().value?.firstOrNull {
                    it.pagePath == "taskSubmit"
                }?.let {
                    TrackUtils.trackWithParams("1003","6000",it.pageParam?.optInt("activityId").toString())
                    // Show the check-in guide unless this user's guide flag is set
                    if(!PreferenceStore.getBoolean("checkin_activity_guide_flag_"+AppConfig.user().userId,false)){
                        // A missing activityId is sent as 0 and a missing topicName as an empty
                        // string; the result is shown only if it is a DialogFragment and the host
                        // is a FragmentActivity.
                        ARouter.getInstance().build("/app/CheckInStepOneGuideDialog")
                            .withInt("bundleDataExt",it.pageParam?.optInt("activityId")?:0)
                            .withString("bundleDataExt1",it.pageParam?.optString("topicName")?:"").navigation(context)?.let { dialog->
                                (context as? FragmentActivity)?.supportFragmentManager?.let { it1-> (dialog as? DialogFragment)?.let { fragment -> fragment.show(it1) } }
                            }
                    }
                }
            }
        }
    }

    /**
     * Clearing the store clears the view model and cancels its viewModelScope, so a pending share
     * request stops here while course lookups on appScope continue.
     */
    override fun onDetachedFromWindow() {
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Returns silently when the config has not loaded yet or holds no entry for pageKey.
     */
    private fun onAdvertiseClick(pageKey: String) {
        val data = vm.getGroupConfig().value
        data?.firstOrNull {
            it.pagePath == pageKey
        }?.apply {
            when (this.pagePath) {
                "courseList" -> {
                    appScope().launch {
                        // A missing skuId is sent as 0.
                        val data = vm.getGroupRecommendCourse(this@apply.pageParam?.optInt("skuId") ?: 0)
                        if (data.isSuccessDataNotNull()) {
                            // Only isJp equal to 0 opens the chain link; any other value,
                            // including null, falls back to QualityCourseActivity, as does a
                            // failed request.
                            val isNavigation =
                                data.value?.isJp == 0
                            if (isNavigation) {
                                val url = data.value?.chainUrl ?: ""
                                ChainLinkOpener().url(url).open()
                            } else {
                                TrackUtils.track("app67", "page1001")
                                ARouter.getInstance()
                                    .build("/app/QualityCourseActivity")
                                    .navigation(context)
                            }
                        }else{
                            TrackUtils.track("app67", "page1001")
                            ARouter.getInstance()
                                .build("/app/QualityCourseActivity")
                                .navigation(context)
                        }
                    }
                    // Tracked at once, before the launched course request finishes.
                    TrackUtils.trackWithParams("1001","6000",this.pageParam?.optInt("activityId").toString())
                }

                "share" -> {
                    vm.viewModelScope.launch {
                        // Sends -1 when activityId is absent.
                        val data = vm.reqShareInfo(this@apply.pageParam?.optInt("activityId")?:-1)
                        // Share UI needs the main thread, so the result is handled after switching
                        // there.
                        withContext(Dispatchers.Main) {
                            if (data.isSuccessDataNotNull()) {
                                data.value?.apply {
                                    ShareUtils.share(
                                        context,
                                        optString("title"),
                                        optString("subTitle"),
                                        optString("h5Url"),
                                        vm.getBitmap(binding.root.context, AppConfig.server().imageHost + optString("pic"))
                                    )
                                }

                            }
                        }
                    }
                    TrackUtils.trackWithParams("1002","6000",this.pageParam?.optInt("activityId").toString())
                }
                "taskSubmit" -> {

                    // Opens the post editor tagged as a check-in, carrying the activity id (-1 if
                    // absent) and topic name.
                    ARouter.getInstance().build("/newbbs/SendStationPostActivity")
                        .withInt("activityId", this.pageParam?.optInt("activityId")?:-1)
                        .withString("topicName", this.pageParam?.optString("topicName")?:"")
                        .withString("bundleDataExt4", "CHECKIN_TYPE")
                        .navigation(context)
                    TrackUtils.trackWithParams("1004","6000",this.pageParam?.optInt("activityId").toString())
                }
            }
        }

    }
}
