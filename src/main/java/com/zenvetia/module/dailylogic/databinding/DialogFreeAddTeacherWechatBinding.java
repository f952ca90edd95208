/*
 * Binds one dialog layout's views. inflate builds the layout without attaching it and can add it
 * to the parent afterwards. bind then looks up the picture, confirm and cancel views by id under
 * the root and keeps them in final fields. The root is cast to LinearLayout, so the layout's top
 * view has to be one. A missing child makes bind throw a NullPointerException that names the id it
 * could not find.
 */
package com.zenvetia.module.dailylogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.module.dailylogic.R;

/** View binding for dialog_free_add_teacher_wechat: the course picture, confirm and cancel. */
public final class DialogFreeAddTeacherWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCourse;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final View btnCancel;

  private DialogFreeAddTeacherWechatBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivCourse, @NonNull View btnConfirm, @NonNull View btnCancel) {
    this.rootView = rootView;
    this.ivCourse = ivCourse;
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeAddTeacherWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added to the parent afterwards, so the
    // view passed to bind is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_free_add_teacher_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeAddTeacherWechatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so breaking out of this block leaves id naming the first
    // view not found. The views are tried in the order picture, confirm, cancel.
    missingId: {
      id = R.id.iv_course;
      SimpleDraweeView ivCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivCourse == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      View btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogFreeAddTeacherWechatBinding((LinearLayout) rootView, ivCourse, btnConfirm,
          btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
