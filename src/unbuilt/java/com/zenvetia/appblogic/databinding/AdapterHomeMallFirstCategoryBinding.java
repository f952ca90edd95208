/*
 * Abstract base for the first-category item layout. It holds the nameView reference and two
 * bindable inputs, a MallFirstCategoryDataObject and a HomeMallViewModel, and offers static
 * inflate and bind factories. Each factory hands the layout id
 * Layouts.adapter_home_mall_first_category to ViewDataBinding, which creates the concrete binding
 * for that layout.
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
import com.zenvetia.mall.home.MallFirstCategoryDataObject;

import res.Layouts;

public abstract class AdapterHomeMallFirstCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  /**
   * Read by the subclass in executeBindings. The subclass setters change it and also set a dirty
   * bit, so direct writes would not trigger a rebind.
   */
  @Bindable
  protected MallFirstCategoryDataObject mData;

  @Bindable
  protected HomeMallViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected AdapterHomeMallFirstCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
  }

  @NonNull
  public static AdapterHomeMallFirstCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallFirstCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params, and the binding wraps the
    // newly inflated view.
    return ViewDataBinding.<AdapterHomeMallFirstCategoryBinding>inflateInternal(inflater, Layouts.adapter_home_mall_first_category, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeMallFirstCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallFirstCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout params.
    return ViewDataBinding.<AdapterHomeMallFirstCategoryBinding>inflateInternal(inflater, Layouts.adapter_home_mall_first_category, null, false, component);
  }

  public static AdapterHomeMallFirstCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeMallFirstCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return (AdapterHomeMallFirstCategoryBinding)ViewDataBinding.bind(component, view, Layouts.adapter_home_mall_first_category);
  }
}
