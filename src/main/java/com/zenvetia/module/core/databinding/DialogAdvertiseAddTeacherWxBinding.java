/*
 * Holds the dialog's four looked-up views and the bound sign object, and the concrete subclass
 * writes mSign and binds the text. inflate goes through ViewDataBinding.inflateInternal with the
 * default binding component, which returns the subclass instance for this layout.
 */
package com.zenvetia.module.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvetia.calligraphy.ui.bbs.advertise.SignExperienceCourseDataObject;
import com.zenvetia.module.core.R;

/**
 * Base binding for dialog_advertise_add_teacher_wx: the teacher's QR code, close, copy and save,
 * and the WeChat id bound from one SignExperienceCourseDataObject.
 */
public abstract class DialogAdvertiseAddTeacherWxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivWxChatCode;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnCopy;

  @NonNull
  public final View btnSave;

  /**
   * This field may be null; when it is, the WeChat id text is cleared on the next binding pass.
   */
  @Bindable
  protected SignExperienceCourseDataObject mSign;

  protected DialogAdvertiseAddTeacherWxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivWxChatCode, View btnClose, View btnCopy, View btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWxChatCode = ivWxChatCode;
    this.btnClose = btnClose;
    this.btnCopy = btnCopy;
    this.btnSave = btnSave;
  }

  public abstract void setSign(@Nullable SignExperienceCourseDataObject sign);

  @NonNull
  public static DialogAdvertiseAddTeacherWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root, so root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<DialogAdvertiseAddTeacherWxBinding>inflateInternal(inflater, R.layout.dialog_advertise_add_teacher_wx, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
