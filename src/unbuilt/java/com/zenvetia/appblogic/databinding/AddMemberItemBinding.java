/*
 * Holds typed references to the four child views of the add-member item layout: a RelativeLayout
 * root containing an EditText, a name TextView, a view with id line and an ImageView. inflate
 * creates the layout and passes its root to bind. bind looks up each child by id and builds the
 * binding only when all four exist; otherwise it throws with the first missing id. Nothing is
 * bound from data here; callers set the views directly.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class AddMemberItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText infoContent;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView moreInfoView;

  private AddMemberItemBinding(@NonNull RelativeLayout rootView, @NonNull EditText infoContent,
      @NonNull TextView infoName, @NonNull View lineView, @NonNull ImageView moreInfoView) {
    this.rootView = rootView;
    this.infoContent = infoContent;
    this.infoName = infoName;
    this.lineView = lineView;
    this.moreInfoView = moreInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root rather than the parent, which bind
    // needs; the view is then added by hand if asked. If attachToParent is true and parent is
    // null, addView throws.
    View root = inflater.inflate(Layouts.add_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMemberItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds that lookup's id, so
    // the error names the first view not found.
    missingId: {
      id = ViewIds.info_content;
      EditText infoContent = ViewBindings.findChildViewById(rootView, id);
      if (infoContent == null) {
        break missingId;
      }

      id = ViewIds.info_name;
      TextView infoName = ViewBindings.findChildViewById(rootView, id);
      if (infoName == null) {
        break missingId;
      }

      id = ViewIds.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = ViewIds.more_info;
      ImageView moreInfoView = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException.
      return new AddMemberItemBinding((RelativeLayout) rootView, infoContent, infoName, lineView,
          moreInfoView);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
