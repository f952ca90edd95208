/*
 * Binds the message_adapter_content_topic layout, exposing its eight required child views,
 * including two Space views and a play icon, as typed fields. Callers either inflate the layout
 * through inflate, which then calls bind, or call bind on a root they inflated themselves. bind
 * checks the views one by one in a fixed order; the first one missing aborts the whole binding
 * with a NullPointerException that carries its resource name. Once built, the binding never
 * changes which views it holds.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tuikit.tuichat.R;

/**
 * getRoot returns the private root, and the other eight views are public final fields read
 * directly by callers.
 */
public final class MessageAdapterContentTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ConstraintLayout contextLayout;

  @NonNull
  public final SimpleDraweeView coverPic;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView postContext;

  @NonNull
  public final ImageView sendVideoPlay;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private; every argument has passed a null check in bind before reaching here, so each field is
   * non-null for the binding's lifetime.
   */
  private MessageAdapterContentTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ConstraintLayout contextLayout,
      @NonNull SimpleDraweeView coverPic, @NonNull SimpleDraweeView ivAvatar,
      @NonNull TextView postContext, @NonNull ImageView sendVideoPlay, @NonNull Space topSpace,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.contextLayout = contextLayout;
    this.coverPic = coverPic;
    this.ivAvatar = ivAvatar;
    this.postContext = postContext;
    this.sendVideoPlay = sendVideoPlay;
    this.topSpace = topSpace;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAdapterContentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the root is attached nowhere and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAdapterContentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root and not the
    // parent. Attaching, when requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_adapter_content_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAdapterContentTopicBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id, so a break leaves id pointing at the view that was absent.
    // For example, with bottom_space through post_context present and send_video_play absent, the
    // error names send_video_play and top_space is never looked up.
    int id;
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.context_layout;
      ConstraintLayout contextLayout = ViewBindings.findChildViewById(rootView, id);
      if (contextLayout == null) {
        break missingId;
      }

      id = R.id.cover_pic;
      SimpleDraweeView coverPic = ViewBindings.findChildViewById(rootView, id);
      if (coverPic == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.post_context;
      TextView postContext = ViewBindings.findChildViewById(rootView, id);
      if (postContext == null) {
        break missingId;
      }

      id = R.id.send_video_play;
      ImageView sendVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (sendVideoPlay == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new MessageAdapterContentTopicBinding((ConstraintLayout) rootView, bottomSpace,
          contextLayout, coverPic, ivAvatar, postContext, sendVideoPlay, topSpace, tvUsername);
    }
    // Reached only when some lookup above broke out; getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
