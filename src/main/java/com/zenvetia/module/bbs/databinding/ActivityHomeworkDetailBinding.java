/*
 * Holds typed references to the views of the activity_homework_detail layout, all found once in
 * the constructor. inflate creates the layout with no parent and builds the binding around its
 * root. The header include is wrapped in its own LayoutHomeworkDetailHeaderBinding, which reuses
 * the static find helper. Any missing id throws during construction, so a half-built binding is
 * never returned.
 */
package com.zenvetia.module.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.jzvd.JzvdStd;
import com.zenvetia.calligraphy.ui.bbs.classwork.MaxWidthFrameLayout;
import com.zenvetia.calligraphy.ui.bbs.sound.SoundView;
import com.zenvetia.module.bbs.R;

/** Binds the activity_homework_detail layout. Every public view field is non-null once construction succeeds. */
public final class ActivityHomeworkDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView btnSubmit;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCloseFullscreen;
    @NonNull
    public final ImageView ivDeleteSound;
    @NonNull
    public final ImageView ivDeleteVideo;
    @NonNull
    public final ImageView ivOpenFullscreen;
    @NonNull
    public final ImageView ivVideoCover;
    @NonNull
    public final LayoutHomeworkDetailHeaderBinding layoutHeader;
    @NonNull
    public final View layoutMic;
    @NonNull
    public final View layoutVideo;
    @NonNull
    public final MaxWidthFrameLayout layoutVideoContainer;
    @NonNull
    public final FrameLayout layoutVideoFull;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvContentTitle;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final SoundView viewSound;
    @NonNull
    public final JzvdStd viewVideo;

    private ActivityHomeworkDetailBinding(@NonNull View rootView) {
        // This cast throws ClassCastException if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) rootView;
        this.btnSubmit = find(rootView, R.id.btn_submit);
        this.etContent = find(rootView, R.id.et_content);
        this.ivBack = find(rootView, R.id.iv_back);
        this.ivCloseFullscreen = find(rootView, R.id.iv_close_fullscreen);
        this.ivDeleteSound = find(rootView, R.id.iv_delete_sound);
        this.ivDeleteVideo = find(rootView, R.id.iv_delete_video);
        this.ivOpenFullscreen = find(rootView, R.id.iv_open_fullscreen);
        this.ivVideoCover = find(rootView, R.id.iv_video_cover);
        // The include is found by its own id first, so the header's inner views are resolved only
        // within that subtree.
        this.layoutHeader = LayoutHomeworkDetailHeaderBinding.bind(find(rootView, R.id.layout_header));
        this.layoutMic = find(rootView, R.id.layout_mic);
        this.layoutVideo = find(rootView, R.id.layout_video);
        this.layoutVideoContainer = find(rootView, R.id.layout_video_container);
        this.layoutVideoFull = find(rootView, R.id.layout_video_full);
        this.tvContent = find(rootView, R.id.tv_content);
        this.tvContentTitle = find(rootView, R.id.tv_content_title);
        this.tvRemark = find(rootView, R.id.tv_remark);
        this.viewSound = find(rootView, R.id.view_sound);
        this.viewVideo = find(rootView, R.id.view_video);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater has nothing to build layout params from, so layout
        // attributes on the root are dropped until the caller adds it somewhere.
        return new ActivityHomeworkDetailBinding(inflater.inflate(R.layout.activity_homework_detail, null, false));
    }

    /**
     * This helper is package-private so the header binding can share it. T is inferred from the
     * field being assigned, so a view of the wrong class fails with ClassCastException at the
     * assignment. A missing id throws NullPointerException naming the resource.
     */
    static <T extends View> T find(View rootView, int id) {
        // findViewById checks the root itself as well as all of its descendants.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
