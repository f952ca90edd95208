/*
 * Gives typed access to the loading overlay's image and two text views. bind takes an already
 * inflated root and casts it to LinearLayout, so any other root type throws ClassCastException.
 * The constructor then fills each field once through BfBindings.find with that root and an id.
 * There is no inflate here, so the caller must already hold a view tree of this layout.
 */
package com.zenvetia.bf.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.bf.R;

/** Binds bf_layout_video_loading, included as layout_loading. */
public final class BfLayoutVideoLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final TextView tvLoadingTips;

    @NonNull
    public final TextView tvLoadingHint;

    private BfLayoutVideoLoadingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.ivLoading = BfBindings.find(rootView, R.id.iv_loading);
        this.tvLoadingTips = BfBindings.find(rootView, R.id.tv_loading_tips);
        this.tvLoadingHint = BfBindings.find(rootView, R.id.tv_loading_hint);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BfLayoutVideoLoadingBinding bind(@NonNull View rootView) {
        return new BfLayoutVideoLoadingBinding((LinearLayout) rootView);
    }
}
