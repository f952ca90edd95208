/*
 * View binding for activity_food_recommend. bind casts the root to LinearLayout and finds the tab
 * layout and the view pager, while inflate inflates the layout without a parent and hands it to
 * bind. Each lookup goes through find, which turns a missing id into a NullPointerException naming
 * the resource. tab_layout is checked before view_pager, so when both are missing only tab_layout
 * is named.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the activity_food_recommend layout. Every public view field is non-null once construction succeeds. */
public final class ActivityFoodRecommendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    private ActivityFoodRecommendBinding(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any lookup
        // runs.
        this.rootView = (LinearLayout) rootView;
        this.tabLayout = find(rootView, R.id.tab_layout);
        this.viewPager = find(rootView, R.id.view_pager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFoodRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_food_recommend, null, false));
    }

    @NonNull
    public static ActivityFoodRecommendBinding bind(@NonNull View rootView) {
        return new ActivityFoodRecommendBinding(rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
