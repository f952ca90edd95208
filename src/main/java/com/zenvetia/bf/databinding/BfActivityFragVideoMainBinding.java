/*
 * View binding for bf_activity_frag_video_main, built from a ConstraintLayout root. inflate
 * inflates the layout without a parent and calls bind; bind casts the root and calls the
 * constructor. The constructor resolves each child through BfBindings.find in field order. Two
 * included layouts are bound as nested bindings over the view that find returns.
 */
package com.zenvetia.bf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvetia.bf.R;
import com.zenvetia.bf.view.ChatEditText;
import com.zenvetia.bf.view.DragFrameLayout;
import com.zenvetia.bf.view.NoteView;

/** Binds bf_activity_frag_video_main. layoutLandOverlay and getRoot() are the same ConstraintLayout. */
public final class BfActivityFragVideoMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DragFrameLayout activityNewVideoRlWindowLayout;

    @NonNull
    public final TextView btnSend;

    @NonNull
    public final ChatEditText etSendMessage;

    @NonNull
    public final ImageView ivPptLoading;

    @NonNull
    public final LinearLayout layoutChatInput;

    @NonNull
    public final BfLayoutEvaluationTeacherBinding layoutEvaluationTeacher;

    @NonNull
    public final FrameLayout layoutFloat;

    @NonNull
    public final FrameLayout layoutGiftLand;

    @NonNull
    public final FrameLayout layoutGiftPort;

    @NonNull
    public final ConstraintLayout layoutLandOverlay;

    @NonNull
    public final BfLayoutVideoLoadingBinding layoutLoading;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final LottieAnimationView lottieGift;

    @NonNull
    public final NoteView noteView;

    @NonNull
    public final FrameLayout pptLayout;

    @NonNull
    public final TextView tvCollapsed;

    @NonNull
    public final TextView tvLimitedTime;

    @NonNull
    public final TextView tvTextCount;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvWatermark;

    @NonNull
    public final FrameLayout videoContainer;

    @NonNull
    public final FrameLayout videoLayout;

    @NonNull
    public final View viewLandShadow;

    @NonNull
    public final View viewPipExit;

    /**
     * The root arrives already cast, so a wrong root type fails in bind before this runs. From
     * here, the first missing id throws a NullPointerException naming it, and no binding is
     * produced.
     */
    private BfActivityFragVideoMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.activityNewVideoRlWindowLayout = BfBindings.find(rootView, R.id.activity_new_video_rl_window_layout);
        this.btnSend = BfBindings.find(rootView, R.id.btn_send);
        this.etSendMessage = BfBindings.find(rootView, R.id.et_send_message);
        this.ivPptLoading = BfBindings.find(rootView, R.id.iv_ppt_loading);
        this.layoutChatInput = BfBindings.find(rootView, R.id.layout_chat_input);
        // find returns the included layout's root view. BfLayoutEvaluationTeacherBinding.bind then
        // casts it to FrameLayout and checks the three children inside it, so a missing child of
        // the include is reported by its own id.
        this.layoutEvaluationTeacher = BfLayoutEvaluationTeacherBinding.bind(BfBindings.find(rootView, R.id.layout_evaluation_teacher));
        this.layoutFloat = BfBindings.find(rootView, R.id.layout_float);
        this.layoutGiftLand = BfBindings.find(rootView, R.id.layout_gift_land);
        this.layoutGiftPort = BfBindings.find(rootView, R.id.layout_gift_port);
        // Assigned without a lookup, so this field can never be the cause of a missing-id error.
        this.layoutLandOverlay = rootView;
        // Passes the included view that find returns to BfLayoutVideoLoadingBinding.bind; find has
        // already guaranteed that view is non-null.
        this.layoutLoading = BfLayoutVideoLoadingBinding.bind(BfBindings.find(rootView, R.id.layout_loading));
        this.layoutTop = BfBindings.find(rootView, R.id.layout_top);
        this.lottieGift = BfBindings.find(rootView, R.id.lottie_gift);
        this.noteView = BfBindings.find(rootView, R.id.note_view);
        this.pptLayout = BfBindings.find(rootView, R.id.ppt_layout);
        this.tvCollapsed = BfBindings.find(rootView, R.id.tv_collapsed);
        // tvLimitedTime is the view that BFFreeCourseVideoActivity hides in
        // setupLimitedTimeBanner.
        this.tvLimitedTime = BfBindings.find(rootView, R.id.tv_limited_time);
        this.tvTextCount = BfBindings.find(rootView, R.id.tv_text_count);
        this.tvTime = BfBindings.find(rootView, R.id.tv_time);
        this.tvWatermark = BfBindings.find(rootView, R.id.tv_watermark);
        this.videoContainer = BfBindings.find(rootView, R.id.video_container);
        this.videoLayout = BfBindings.find(rootView, R.id.video_layout);
        this.viewLandShadow = BfBindings.find(rootView, R.id.view_land_shadow);
        this.viewPipExit = BfBindings.find(rootView, R.id.view_pip_exit);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BfActivityFragVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes yield no layout params, and the view
        // is not attached anywhere.
        return bind(inflater.inflate(R.layout.bf_activity_frag_video_main, null, false));
    }

    @NonNull
    public static BfActivityFragVideoMainBinding bind(@NonNull View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException here, before any child
        // lookup.
        return new BfActivityFragVideoMainBinding((ConstraintLayout) rootView);
    }
}
