/*
 * View binding for live_remind_dialog: a LinearLayout root with the watch button, close icon,
 * photo, live tag, two pulse views, course name and status. inflate inflates the layout detached
 * and calls bind. The constructor casts the root and resolves all eight children through find,
 * which throws a NullPointerException naming the first absent id.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the live_remind_dialog layout. Every public view field is non-null once construction succeeds. */
public final class LiveRemindDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnWatch;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final SimpleDraweeView ivPhoto;
    @NonNull
    public final TextView liveTag;
    /**
     * The pulse views are typed as plain View, so only View methods are available on them without
     * a cast.
     */
    @NonNull
    public final View pulseInner;
    @NonNull
    public final View pulseOuter;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final TextView tvStatus;

    private LiveRemindDialogBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.btnWatch = find(rootView, R.id.btn_watch);
        this.ivClose = find(rootView, R.id.iv_close);
        this.ivPhoto = find(rootView, R.id.iv_photo);
        this.liveTag = find(rootView, R.id.live_tag);
        this.pulseInner = find(rootView, R.id.pulse_inner);
        this.pulseOuter = find(rootView, R.id.pulse_outer);
        this.tvCourseName = find(rootView, R.id.tv_course_name);
        this.tvStatus = find(rootView, R.id.tv_status);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveRemindDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.live_remind_dialog, null, false));
    }

    @NonNull
    public static LiveRemindDialogBinding bind(@NonNull View rootView) {
        return new LiveRemindDialogBinding(rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // getResourceName turns the numeric id into its package:type/name form for the message,
        // ending in id/btn_watch if that view were the one missing.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
