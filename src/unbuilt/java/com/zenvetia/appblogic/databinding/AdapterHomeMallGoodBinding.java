/*
 * Abstract base for a goods list item. It exposes ten views of the item layout, the single
 * bindable input (a GoodListDataObject), and static inflate and bind factories. setGoodData is
 * abstract so callers can pass the item without a cast; AdapterHomeMallGoodBindingImpl implements
 * it and writes title, subtitle, prices and credit into five of these views. The other five
 * (addIcon, coverImage, labelLayout, priceLayout, priceRmbView) are not filled from the data and
 * are left to calling code.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvetia.mall.home.FlexBoxLayoutMaxLines;
import com.zenvetia.mall.home.GoodListDataObject;

import res.Layouts;

public abstract class AdapterHomeMallGoodBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView coverImage;

  /**
   * In the subclass this view is located by id rather than by binding tag, like the other four
   * views that are not filled from the data.
   */
  @NonNull
  public final FlexBoxLayoutMaxLines labelLayout;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView minPriceView;

  @NonNull
  public final TextView marketPriceView;

  @NonNull
  public final TextView priceRmbView;

  @NonNull
  public final TextView creditView;

  @NonNull
  public final TextView subTitleView;

  /**
   * Read by the subclass in executeBindings. Set it through setGoodData, since that call also sets
   * the dirty bit.
   */
  @Bindable
  protected GoodListDataObject mGoodData;

  /**
   * The subclass passes views to these parameters from its slot array, for example addIcon from
   * slot 10 and titleView from slot 1.
   */
  protected AdapterHomeMallGoodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addIcon, ImageView coverImage, FlexBoxLayoutMaxLines labelLayout,
      ConstraintLayout priceLayout, TextView titleView, TextView minPriceView,
      TextView marketPriceView, TextView priceRmbView, TextView creditView, TextView subTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addIcon = addIcon;
    this.coverImage = coverImage;
    this.labelLayout = labelLayout;
    this.priceLayout = priceLayout;
    this.titleView = titleView;
    this.minPriceView = minPriceView;
    this.marketPriceView = marketPriceView;
    this.priceRmbView = priceRmbView;
    this.creditView = creditView;
    this.subTitleView = subTitleView;
  }

  public abstract void setGoodData(@Nullable GoodListDataObject GoodData);

  @NonNull
  public static AdapterHomeMallGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params.
    return ViewDataBinding.<AdapterHomeMallGoodBinding>inflateInternal(inflater, Layouts.adapter_home_mall_good, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeMallGoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeMallGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout params.
    return ViewDataBinding.<AdapterHomeMallGoodBinding>inflateInternal(inflater, Layouts.adapter_home_mall_good, null, false, component);
  }

  public static AdapterHomeMallGoodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeMallGoodBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from adapter_home_mall_good instead of inflating a new one.
    return (AdapterHomeMallGoodBinding)ViewDataBinding.bind(component, view, Layouts.adapter_home_mall_good);
  }
}
