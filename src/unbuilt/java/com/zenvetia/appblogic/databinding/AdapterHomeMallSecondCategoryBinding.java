/*
 * Abstract base for the second-category item layout. It keeps the nameView reference and two
 * bindable inputs, a MallSecondCategoryDataObject and a HomeMallViewModel, and declares setData
 * and setViewModel for the concrete binding to implement. The static inflate and bind factories
 * hand Layouts.adapter_home_mall_second_category to ViewDataBinding, which builds the concrete
 * binding. Callers can then set both inputs on this type without knowing the subclass.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvetia.mall.home.HomeMallViewModel;
import com.zenvetia.mall.home.MallSecondCategoryDataObject;

import res.Layouts;

public abstract class AdapterHomeMallSecondCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  /**
   * Protected so the concrete binding can read it during its rebind pass; callers go through
   * setData.
   */
  @Bindable
  protected MallSecondCategoryDataObject mData;

  @Bindable
  protected HomeMallViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the concrete binding uses.
   */
  protected AdapterHomeMallSecondCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
  }

  /**
   * Abstract here so adapter code can call it on the base type without casting.
   */
  public abstract void setData(@Nullable MallSecondCategoryDataObject Data);

  public abstract void setViewModel(@Nullable HomeMallViewModel ViewModel);

  @NonNull
  public static AdapterHomeMallSecondCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallSecondCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params.
    return ViewDataBinding.<AdapterHomeMallSecondCategoryBinding>inflateInternal(inflater, Layouts.adapter_home_mall_second_category, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeMallSecondCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallSecondCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout params.
    return ViewDataBinding.<AdapterHomeMallSecondCategoryBinding>inflateInternal(inflater, Layouts.adapter_home_mall_second_category, null, false, component);
  }

  public static AdapterHomeMallSecondCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeMallSecondCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout.
    return (AdapterHomeMallSecondCategoryBinding)ViewDataBinding.bind(component, view, Layouts.adapter_home_mall_second_category);
  }
}
