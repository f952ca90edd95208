/*
 * Gives typed access to the six views of the message_adapter_content_course layout, including two
 * SimpleDraweeView image views from Fresco. inflate builds the layout and always hands its root to
 * bind, so both paths share one check. bind looks up each required view by id and either returns a
 * complete binding or throws a NullPointerException naming the first missing id. The bound views
 * are final fields, so one binding stays tied to one inflated view tree.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tuikit.tuichat.R;

public final class MessageAdapterContentCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ConstraintLayout contextLayout;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final SimpleDraweeView coverPic;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, after confirming that each view was found, so none of the fields can be
   * null.
   */
  private MessageAdapterContentCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ConstraintLayout contextLayout,
      @NonNull TextView courseTitle, @NonNull SimpleDraweeView coverPic,
      @NonNull SimpleDraweeView ivAvatar, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.contextLayout = contextLayout;
    this.courseTitle = courseTitle;
    this.coverPic = coverPic;
    this.ivAvatar = ivAvatar;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAdapterContentCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAdapterContentCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the layout's own root. When
    // attachToParent is true the parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.message_adapter_content_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAdapterContentCourseBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first miss. id keeps the last id tried, so if
    // bottom_space and context_layout are found but course_title is not, the message names
    // course_title.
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

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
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

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a ConstraintLayout; another root type
      // throws ClassCastException here.
      return new MessageAdapterContentCourseBinding((ConstraintLayout) rootView, bottomSpace,
          contextLayout, courseTitle, coverPic, ivAvatar, tvUsername);
    }
    // Only reached after a break, and id then holds the missing view's id, which getResourceName
    // turns into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
