/*
 * Builds the splash binding by inflating activity_main and finding its two views with
 * ViewBindings.findChildViewById. The one-argument inflate forwards to the three-argument form
 * with no parent. Both forms end in bind, which either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvetia.appblogic.R;

/**
 * View binding for activity_main, the splash: a FrameLayout root whose direct children are the
 * splash art, the ad image and the skip countdown.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLaunchingAd;

  @NonNull
  public final TextView tvTimerLaunchingAct;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLaunchingAd,
      @NonNull TextView tvTimerLaunchingAct) {
    this.rootView = rootView;
    this.ivLaunchingAd = ivLaunchingAd;
    this.tvTimerLaunchingAct = tvTimerLaunchingAct;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but never attaches here, so the call returns
    // the layout's own root rather than parent. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so breaking out of the labelled block
    // leaves the missing one in id. For example, if the ad image is absent, the timer is never
    // looked up and the error names iv_launching_ad.
    missingId: {
      id = R.id.iv_launching_ad;
      ImageView ivLaunchingAd = ViewBindings.findChildViewById(rootView, id);
      if (ivLaunchingAd == null) {
        break missingId;
      }

      id = R.id.tv_timer_launching_act;
      TextView tvTimerLaunchingAct = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerLaunchingAct == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, ivLaunchingAd, tvTimerLaunchingAct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
