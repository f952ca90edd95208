/*
 * Resolves the set-password screen's views by id into final fields. bind is the single place where
 * every required view is checked, looking each up in a fixed order and throwing
 * NullPointerException with the resource name of the first one missing. Both inflate overloads end
 * in bind.
 */
package com.zenvetia.module.dailylogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvetia.module.dailylogic.R;

/** View binding for activity_set_pwd: the title, two password fields with clear icons, submit. */
public final class ActivitySetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etConfirm;

  @NonNull
  public final ImageView ivClearPwd;

  @NonNull
  public final ImageView ivClearConfirm;

  @NonNull
  public final TextView submitButton;

  private ActivitySetPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull EditText etPwd, @NonNull EditText etConfirm, @NonNull ImageView ivClearPwd,
      @NonNull ImageView ivClearConfirm, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etPwd = etPwd;
    this.etConfirm = etConfirm;
    this.ivClearPwd = ivClearPwd;
    this.ivClearConfirm = ivClearConfirm;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params are built from it, while attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_set_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPwdBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, so after a break it names the view that was missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path without nested ifs
    // or a flag, so only a complete set of views reaches the return.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_confirm;
      EditText etConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etConfirm == null) {
        break missingId;
      }

      id = R.id.iv_clear_pwd;
      ImageView ivClearPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPwd == null) {
        break missingId;
      }

      id = R.id.iv_clear_confirm;
      ImageView ivClearConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivClearConfirm == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySetPwdBinding((LinearLayout) rootView, tvTitle, etPwd, etConfirm,
          ivClearPwd, ivClearConfirm, submitButton);
    }
    // For example, if et_confirm is missing, id was last set to R.id.et_confirm, so the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
