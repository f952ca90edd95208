/*
 * Wraps an already-inflated header view and resolves its three text views with
 * ActivityHomeworkDetailBinding.find, so a missing id throws NullPointerException from bind. There
 * is no inflate here; the parent binding calls bind on the included view.
 */
package com.zenvetia.module.bbs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.module.bbs.R;

/** Binds the layout_homework_detail_header layout (included by activity_homework_detail). */
public final class LayoutHomeworkDetailHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvTitle;

    private LayoutHomeworkDetailHeaderBinding(@NonNull View rootView) {
        // This cast throws ClassCastException if the include's root is not a LinearLayout.
        this.rootView = (LinearLayout) rootView;
        this.tvSubtitle = ActivityHomeworkDetailBinding.find(rootView, R.id.tv_subtitle);
        this.tvSummary = ActivityHomeworkDetailBinding.find(rootView, R.id.tv_summary);
        this.tvTitle = ActivityHomeworkDetailBinding.find(rootView, R.id.tv_title);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeworkDetailHeaderBinding bind(@NonNull View rootView) {
        return new LayoutHomeworkDetailHeaderBinding(rootView);
    }
}
