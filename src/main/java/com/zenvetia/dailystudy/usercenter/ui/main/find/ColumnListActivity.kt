/*
 * Shows one study column: a collapsing header with the column's cover and name, and a scrolling
 * list of posts that a `ColumnViewModel` loads and refreshes. The column comes from the intent
 * extras under "bundleData". Its id drives `loadColumnInfo` in `onCreate` and again in
 * `refreshData`, and the resulting `LiveData` state fills the header. `PostAdapter` reports user
 * actions back through the `PostAdapterListener` methods: clicks open detail, user, topic or photo
 * screens; praise and follow run repository calls in the view model's scope; share picks a cover
 * and opens a channel dialog. The order in `onCreate` matters, because `bindEvents` creates the
 * adapter before `initData` starts observing the post list that feeds it.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.appblogic.R
import com.zenvetia.module.bbs.R as BbsR
import cn.jzvd.Jzvd
import com.google.android.material.appbar.AppBarLayout
import com.zenvetia.appblogic.databinding.ColumnListActivityBinding
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.CommonShareChannelChoiceDialog
import com.zenvetia.calligraphy.ui.bbs.ShareCoverLoader
import com.zenvetia.calligraphy.ui.bbs.BbsViewModelFactories
import com.zenvetia.calligraphy.ui.bbs.column.ColumnViewModel
import com.zenvetia.calligraphy.ui.bbs.column.bean.ColumnInfoBean
import com.zenvetia.calligraphy.ui.bbs.page.BBSBasePageActivity
import com.zenvetia.calligraphy.ui.bbs.painting.NewPaintingDetailActivity
import com.zenvetia.calligraphy.ui.bbs.photopreview.PhotoPreviewActivity
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostAdapter
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostAdapterListener
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostChangeNotifier
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostListViewObject
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostTypeEnum
import com.zenvetia.calligraphy.ui.bbs.postadapter.bean.PostDrainageExperienceBean
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.send.bean.ImageBean
import com.zenvetia.calligraphy.ui.bbs.sound.SoundPlayer
import com.zenvetia.calligraphy.ui.bbs.topic.TopicDetailActivity
import com.zenvetia.calligraphy.ui.bbs.user.UserPageActivity
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.zenvetia.calligraphy.utils.ShareUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.VideoAutoPlayUtils
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean
import kotlinx.coroutines.launch
import loadstate.ResultState as ColumnState

class ColumnListActivity: BBSBasePageActivity(), PostAdapterListener {
    private lateinit var binding: ColumnListActivityBinding
    /**
     * Created on first access with the factory from `BbsViewModelFactories`, so it is the
     * activity's own `ColumnViewModel` instance.
     */
    private val viewModel: ColumnViewModel by viewModels { BbsViewModelFactories.factoryOf(this) }
    /**
     * Set to true the first time the app bar reaches an intermediate state, and back to false when
     * it collapses. This way the white-icon switch in the `else` branch runs once per collapse
     * instead of on every offset change.
     */
    private var appBarExpanded = false
    /**
     * Read once, on first use. It is null when the extras or the "bundleData" entry are missing,
     * in which case `onCreate` and `refreshData` skip loading column info.
     */
    private val recommendColumn by lazy { intent.extras?.getParcelable<RecommendColumnBean>("bundleData") }
    private lateinit var adapter: PostAdapter
    /**
     * The photo preview result is read as a list by index: 0 the `PostListViewObject`, 1 the
     * praise count, 2 the praised flag, 3 the comment count, 4 whether the change must be
     * broadcast. A null or empty result leaves the post untouched.
     */
    private val photoPreviewLauncher =
        registerForActivityResult(photoPreviewContract()) { result ->
            result?.run {
                // `return@run` only leaves this lambda, so an empty list ends the callback with no
                // updates.
                if (result.isEmpty()) return@run
                (result[0] as PostListViewObject).apply {
                    praiseCount().value = result[1] as Int
                    isPraised().value = result[2] as Boolean
                    commentCount().value = result[3] as Int
                    val changeCache = result[4] as Boolean
                    if (changeCache) {
                        // Only when the preview reports a change is the updated post pushed
                        // through `PostChangeNotifier`; otherwise only the `LiveData` values above
                        // change.
                        PostChangeNotifier.notifyChanged(this@ColumnListActivity,this)
                    }
                }
            }
        }

    companion object{
        /**
         * Builds the intent that `recommendColumn` reads back. The "bundleData" key here must
         * match the key used there, or the column will be null on arrival.
         */
        fun newIntent(context: Context,columnItem:RecommendColumnBean):Intent{
            return Intent(context,ColumnListActivity::class.java).apply {
                val bd = Bundle()
                bd.putParcelable("bundleData",columnItem)
                putExtras(bd)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before `bindEvents` and `initData`, since both dereference it.
        binding = ColumnListActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        bindEvents()
        initData()
        // `columnTopic` is shown at once as the title and is replaced by `columnName` when column
        // info loads successfully.
        recommendColumn?.run {
            viewModel.loadColumnInfo(columnId)
            binding.titleTv.text = columnTopic
            EventTracker.trackWithParams("study_column_detail_show", "study_column_detail_page", arrayOf("$columnId"))
        }
    }

    /**
     * Leaving the screen stops every `Jzvd` video and pauses the shared `SoundPlayer`, but only if
     * it is playing.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        if (SoundPlayer.getInstance().isPlaying()) {
            SoundPlayer.getInstance().pause()
        }
    }

    private fun initAdapter(){
        adapter = PostAdapter(
            this,
            "shequ_grhome",
            true,
            "暂无内容",
            false,
            false,
            true
        )
        adapter.setPostListener(this)
        binding.columnRecyclerview.adapter = adapter
        binding.columnRecyclerview.layoutManager = LinearLayoutManager(this)
        // Fill color for the gap drawn under tagged rows in `onDraw` below.
        val colorBG = Color.parseColor("#F6F7FA")
        // The gap height in pixels; for example, 10dp on a screen with density 3 gives 30px.
        val itemDecorationMargin = ScreenUtils.dpToPx(this, 10f).toInt()
        binding.columnRecyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only rows whose view tag equals the `Int` 666 get extra bottom space; any other
                // tag, including none, keeps the default offsets.
                if (view.tag == 666) {
                    outRect.bottom = itemDecorationMargin
                }
            }

            // Paints the space reserved by `getItemOffsets`, for visible rows tagged 666 only. For
            // a child whose bottom is 400 and a margin of 30, the rectangle spans 400 to 430
            // across the child's width.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (child != null && child.visibility == View.VISIBLE) {
                        if (child.tag == 666) {
                            val left = child.left.toFloat()
                            val right = child.right.toFloat()
                            val top = child.bottom.toFloat()
                            val bottom = child.bottom + itemDecorationMargin.toFloat()
                            val paint = Paint()
                            paint.color = colorBG
                            c.drawRect(left, top, right, bottom, paint)
                        }
                    }
                }
            }
        })

        // The layout manager was set just above, so this check passes and the cast is used by both
        // scroll callbacks.
        if(binding.columnRecyclerview.layoutManager is LinearLayoutManager){
            val manager = binding.columnRecyclerview.layoutManager as LinearLayoutManager
            binding.columnRecyclerview.addOnScrollListener(object :RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    Log.e("lele", "onScrolled dx=$dx, dy=$dy")
                    // Horizontal-only or zero moves are ignored. Vertical moves pass the visible
                    // position range and 0.2f to `releaseOutOfScreen`.
                    if (dy != 0) {
                        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                        VideoAutoPlayUtils.releaseOutOfScreen(
                            firstVisibleItemPosition,
                            lastVisibleItemPosition,
                            0.2f
                        )
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Playback is attempted only once scrolling stops, looking up the `view_video`
                    // id within the first-to-last visible positions.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                        VideoAutoPlayUtils.playVisibleVideo(
                            recyclerView,
                            BbsR.id.view_video,
                            firstVisibleItemPosition,
                            lastVisibleItemPosition
                        )
                    }
                }

            })
        }
    }

    override fun onUserAvatarClick(uid: Int) {
        startActivity(UserPageActivity.newIntent(this,uid))
        EventTracker.track("homepagetuijian_geren_click", "shequ_grhome")
    }

    override fun onPostClick(vo: PostListViewObject, position: Int, uid: Int) {
        //有画作id时进入画作详情
        if (vo.paintingId() > 0) {
            val intent =
                NewPaintingDetailActivity.createIntent(this@ColumnListActivity, vo.paintingId())
            startActivity(intent)
            return
        }
        // The cached post, position and callback let the detail screen's changes refresh this row.
        // The index is captured at click time, so the refresh targets that position.
        postCache().run {
            setPost(vo)
            setPosition(position)
            setOnPostChanged {
                adapter.refreshItem(position)
            }
            //跳转到详情
            val intent = PostDetailActivity.newIntent(this@ColumnListActivity, vo.postId(), 3)
            postDetailLauncher().launch(intent)
            EventTracker.trackWithParams(
                "shequ_grhome_detail_click", "shequ_grhome",
                arrayOf(
                    "$position",
                    "$uid",
                    vo.postTag(),
                    "${vo.pageTag()}"
                )
            )
        }
    }

    /**
     * Each image URL is wrapped as an `ImageBean`. Null `LiveData` values are sent as 0 or false,
     * so the preview always receives concrete counts.
     */
    override fun onImagePreview(viewObject: PostListViewObject, images: List<String>, position: Int) {
        val photoItems = images.map {
            ImageBean(it)
        }
        val intent =
            PhotoPreviewActivity.newIntent(
                this,
                photoItems,
                position,
                showPraise = true,
                praiseCount = viewObject.praiseCount().value ?: 0,
                isPraised = viewObject.isPraised().value ?: false,
                showComment = true,
                commentCount = viewObject.commentCount().value ?: 0,
                postId = viewObject.postId(),
                content = viewObject.content(),
                postTag = viewObject.postTag(),
                author = viewObject.author(),
                shareTag = viewObject.postTag(),
                postType = viewObject.postType()
            )
        // The view object must be handed to the contract before launching, because the result
        // callback reads it back as element 0.
        photoPreviewContract().setViewObject(viewObject)
        photoPreviewLauncher.launch(intent)
        EventTracker.track("shequ_grhome_tupian_click","shequ_grhome")
    }

    override fun onDrainageExperienceNotice(bean: PostDrainageExperienceBean?) {
        // Delegates explicitly to the `PostAdapterListener` default implementation.
        super<PostAdapterListener>.onDrainageExperienceNotice(bean)
    }

    override fun onDrainageExperienceClick(bean: PostDrainageExperienceBean?,chanel:Int) {
        // Delegates explicitly to the `PostAdapterListener` default implementation, passing the
        // channel through.
        super<PostAdapterListener>.onDrainageExperienceClick(bean,chanel)
    }

    private fun bindEvents() {
        binding.backIv.setOnClickListener(::onBackClick)
        // Collapsed shows a black back icon and a dark title. Expanded shows a white icon and
        // hides the title by making it transparent. Intermediate states apply the expanded look
        // once, guarded by `appBarExpanded`.
        binding.appBar.addOnOffsetChangedListener(object : BaseActivity.AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: BaseActivity.AppBarState) {
                when (state) {
                    BaseActivity.AppBarState.COLLAPSED -> {
                        binding.backIv.setImageResource(R.drawable.column_back_black)
                        binding.titleTv.setTextColor(Color.parseColor("#121C32"))
                        appBarExpanded = false
                    }

                    BaseActivity.AppBarState.EXPANDED -> {
                        binding.backIv.setImageResource(R.drawable.column_back_white)
                        binding.titleTv.setTextColor(Color.TRANSPARENT)
                    }

                    else -> {
                        if (!appBarExpanded) {
                            binding.backIv.setImageResource(R.drawable.column_back_white)
                            binding.titleTv.setTextColor(Color.TRANSPARENT)
                            appBarExpanded = true
                        }
                    }

                }
            }
        })
        // The adapter is created here, before `initData` observes the post list, so the lateinit
        // adapter is set before `onPostsChanged` can use it.
        initAdapter()
        viewModel.columnInfoState().observe(this) {
            onColumnInfoChanged(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Only `Success` changes the header, setting the cover image and the column name. `Loading`
     * and `Error` leave the current header untouched.
     */
    private fun onColumnInfoChanged(state: ColumnState<ColumnInfoBean>) {
        when (state) {
            is ColumnState.Loading -> {}
            is ColumnState.Success -> {
                val columnInfo = state.data()
                binding.coverIv.setImageURI(columnInfo.descPic)
                binding.titleTv.text = columnInfo.columnName
            }

            is ColumnState.Error -> {}
        }
    }

    /**
     * On top of the base refresh, column info is reloaded when a column was passed in.
     */
    override fun refreshData() {
        super.refreshData()
        recommendColumn?.run {
            viewModel.loadColumnInfo(columnId)
        }
    }

    private fun initData() {
        observeBaseViewModel(viewModel)
        bindRefreshLayout(binding.swipeLayout, viewModel)
        // Every new post list replaces the adapter's posts wholesale.
        viewModel.postList().observe(this, ::onPostsChanged)
    }

    private fun onPostsChanged(posts: List<PostListViewObject>) {
        adapter.setPosts(posts)
    }

    /**
     * Forwards the position to the swipe layout's `finishRefresh`.
     */
    override fun setRefreshState(position: Int) {
        binding.swipeLayout.finishRefresh(position)
    }

    override fun finishLoadMore(position: Int) {
        binding.swipeLayout.finishLoadMore(position)
    }

    /**
     * A failed refresh calls `finishRefresh(false)`; a successful one uses the no-argument form.
     */
    override fun finishRefreshing(isSuccess: Boolean) {
        if (isSuccess) {
            binding.swipeLayout.finishRefresh()
        } else {
            binding.swipeLayout.finishRefresh(false)
        }
    }

    /**
     * The request runs in the view model's scope, and the tracking calls after `launch` fire
     * before the result arrives. The callback runs only when the call succeeds and its value is
     * true. A failure posts `rsdesp` to the toast `LiveData`, and a success with any other value
     * does nothing. Event "87" is tracked only when praising.
     */
    override fun praisePost(postId: Int, isPraisedUp: Boolean, callBack: () -> Unit) {
        if (isPraisedUp) {
            //点赞
            viewModel.run {
                EventTracker.track("87", "study_column_detail_page")
                viewModelScope.launch {
                    val post = repository().praise(postId)
                    if (post.isSuccess && post.value == true) {
                        callBack()
                    } else if (!post.isSuccess) {
                        toastMessage().postValue(post.rsdesp)
                    }
                }
                EventTracker.track("homepage_tuijian_zan_click" ,"shequ_grhome")
            }
        } else {
            //取消点赞
            viewModel.run {
                viewModelScope.launch {
                    val cancel = repository().cancelPraise(postId)
                    if (cancel.isSuccess && cancel.value == true) {
                        callBack()
                    } else if (!cancel.isSuccess) {
                        toastMessage().postValue(cancel.rsdesp)
                    }
                }
                EventTracker.track("homepage_tuijian_zan_click" ,"shequ_grhome")
            }
        }
    }

    /**
     * Same pattern as `praisePost`: follow or unfollow in the view model's scope, with the
     * callback only on success with a true value. A failure posts `rsdesp` as a toast, and the
     * click is tracked right away whatever the outcome.
     */
    override fun followUser(
        targetUid: Int,
        followedAvatarUrl: String,
        followedNickName: String,
        isFollowed: Boolean,
        callBack: () -> Unit
    ) {
        if (isFollowed) {
            //关注
            viewModel.run {
                viewModelScope.launch {
                    val follow = repository().follow(targetUid, followedAvatarUrl, followedNickName)
                    if (follow.isSuccess && follow.value == true) {
                        callBack()
                    } else if (!follow.isSuccess) {
                        toastMessage().postValue(follow.rsdesp)
                    }
                }
                EventTracker.track("homepage_tuijian_guanzhu_click", "shequ_grhome")
            }
        } else {
            //取消关注
            viewModel.run {
                viewModelScope.launch {
                    val unFollow = repository().unfollow(targetUid)
                    if (unFollow.isSuccess && unFollow.value == true) {
                        callBack()
                    } else if (!unFollow.isSuccess) {
                        toastMessage().postValue(unFollow.rsdesp)
                    }
                }
                EventTracker.track("homepage_tuijian_guanzhu_click", "shequ_grhome")
            }
        }
    }

    override fun openTopicDetail(topicId: Int) {
        startActivity(TopicDetailActivity.newIntent(this,topicId))
    }

    /**
     * The cover is chosen in this order: `coverUrl` if non-empty; else the first image if the
     * image list has any; else `videoCoverUrl` if non-empty; else a drawable for `QAA` or `NOTE`
     * posts; otherwise both stay null. For example, an empty `coverUrl` with images ["a","b"]
     * gives cover "a".
     */
    override fun onShareClick(viewObject: PostListViewObject, callBack: (() -> Unit)?) {
        var coverFromOutSide: String? = null
        var defaultCoverResource: Int? = null
        if (viewObject.coverUrl().isNotEmpty()) {
            coverFromOutSide = viewObject.coverUrl()
        } else {
            if (viewObject.imageList().isNullOrEmpty()) {
                if (viewObject.videoCoverUrl().isNotEmpty()) {
                    coverFromOutSide = viewObject.videoCoverUrl()
                } else {
                    if (viewObject.postType() == PostTypeEnum.QAA) {
                        defaultCoverResource = BbsR.drawable.icon_share_post_qa
                    } else if (viewObject.postType() == PostTypeEnum.NOTE) {
                        defaultCoverResource = BbsR.drawable.icon_share_post_note
                    }
                }

            } else {
                coverFromOutSide = viewObject.imageList()[0]
            }
        }
        val shareUrl =
            ShareUtils.buildShareUrl(viewObject.postId(), 12, "shequ_APP")
        var content = ""
        // A null or empty title falls back to the post content. If that is also null, `content`
        // stays empty, and the same text is passed as both title and description when sharing.
        val title = if (viewObject.title().isNullOrEmpty()) {
            viewObject.content()
        } else {
            viewObject.title()
        }
        if (title != null) {
            content = title
        }
        CommonShareChannelChoiceDialog.Builder().addChannel(
            CommonShareChannelChoiceDialog.weChatSessionChannel()
        ).addChannel(
            CommonShareChannelChoiceDialog.timelineChannel()
        ).setOnChannelSelected { dialog: CommonShareChannelChoiceDialog, channel: CommonShareChannelChoiceDialog.ShareChannelPolicy ->
            dialog.dismissAllowingStateLoss()
            // Branches match with `==` against channel objects obtained again from the factory
            // methods, so a match depends on how those objects compare for equality.
            when (channel) {
                (CommonShareChannelChoiceDialog.weChatSessionChannel()) -> {
                    // The dialog is already dismissed; the cover bitmap is loaded in the coroutine
                    // and then shared, while tracking fires immediately without waiting for the
                    // share.
                    viewModel.viewModelScope.launch {
                        val bitmap = ShareCoverLoader.loadCover(
                            this@ColumnListActivity,
                            coverFromOutSide,
                            defaultCoverResource
                        )
                        ShareUtils.shareToWeChatSession(
                            this@ColumnListActivity,
                            content,
                            content,
                            shareUrl,
                            bitmap
                        )
                    }
                    EventTracker.trackWithParams("click_share_haoyou","shequ_grhome",
                        arrayOf(viewObject.postTag(),viewObject.postId().toString()))
                }
                (CommonShareChannelChoiceDialog.timelineChannel()) -> {
                    viewModel.viewModelScope.launch {
                        val bitmap = ShareCoverLoader.loadCover(
                            this@ColumnListActivity,
                            coverFromOutSide,
                            defaultCoverResource
                        )
                        ShareUtils.shareToTimeline(
                            this@ColumnListActivity,
                            content,
                            content,
                            shareUrl,
                            bitmap
                        )
                    }
                    EventTracker.trackWithParams("click_share_pengyouquan","shequ_grhome",
                        arrayOf(viewObject.postTag(),viewObject.postId().toString()))
                }
            }
        }.build().show(supportFragmentManager, "CommonShareChannelChoiceDialog")
    }
}
