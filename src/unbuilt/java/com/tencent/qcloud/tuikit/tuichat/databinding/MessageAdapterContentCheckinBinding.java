/*
 * Holds typed references to the views of the message_adapter_content_checkin layout, so callers
 * read fields instead of repeating id lookups. An instance comes from inflate, which inflates the
 * layout and passes the new root to bind, or from bind called directly on a view already inflated
 * from that layout. bind resolves seven required child views by id in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find. Every field is final and set once in
 * the private constructor, so a binding always refers to the same views.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.tuichat.R;

/**
 * The root is private and reached only through getRoot, while each child view is a public final
 * field that callers use directly.
 */
public final class MessageAdapterContentCheckinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPraiseLeft;

  @NonNull
  public final ImageView ivPraiseRight;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvDays;

  /**
   * Private so that every instance comes through bind, which has already checked each argument for
   * null before calling here.
   */
  private MessageAdapterContentCheckinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivCover, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPraiseLeft, @NonNull ImageView ivPraiseRight,
      @NonNull ConstraintLayout layoutContainer, @NonNull TextView tvCheckIn,
      @NonNull TextView tvDays) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.ivPraiseLeft = ivPraiseLeft;
    this.ivPraiseRight = ivPraiseRight;
    this.layoutContainer = layoutContainer;
    this.tvCheckIn = tvCheckIn;
    this.tvDays = tvDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAdapterContentCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root takes no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAdapterContentCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent still supplies layout params, and the
    // addView below does any attaching. When attachToParent is true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.message_adapter_content_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAdapterContentCheckinBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that after a break it still holds the id that was not
    // found. For example, if iv_cover is found but iv_play is not, the exception names iv_play and
    // no later id is checked.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageFilterView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_praise_left;
      ImageView ivPraiseLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPraiseLeft == null) {
        break missingId;
      }

      id = R.id.iv_praise_right;
      ImageView ivPraiseRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPraiseRight == null) {
        break missingId;
      }

      id = R.id.layout_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tv_check_in;
      TextView tvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException instead of the missing-view exception.
      return new MessageAdapterContentCheckinBinding((ConstraintLayout) rootView, ivCover, ivPlay,
          ivPraiseLeft, ivPraiseRight, layoutContainer, tvCheckIn, tvDays);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
