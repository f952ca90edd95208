/*
 * Holds typed references for the painting detail layout. The subclass passes in the five views
 * from its binding slots and supplies the concrete setViewModel, while this class only stores the
 * views and keeps mViewModel for @Bindable access.
 */
package com.zenvetia.module.bbs.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.calligraphy.ui.bbs.painting.NewPaintingDetailViewModel;

/**
 * Binding of activity_painting_detail_new: back, previous and next buttons, the pager and the
 * music icon, whose visibility follows the view model's hasBgm.
 */
public abstract class ActivityPaintingDetailNewBinding extends ViewDataBinding {
  @NonNull
  public final View backButton;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final View nextButton;

  @NonNull
  public final View previousButton;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass's setViewModel writes this field, and it may be null, in which case the music
   * icon is hidden.
   */
  @Bindable
  protected NewPaintingDetailViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the subclass
   * passes 1, which covers the hasBgm LiveData.
   */
  protected ActivityPaintingDetailNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backButton, ImageView musicIcon, View nextButton, View previousButton, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.musicIcon = musicIcon;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable NewPaintingDetailViewModel viewModel);
}
