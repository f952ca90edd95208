/*
 * View binding for fragment_food_recommend: a ScrollView holding the match section, two lists and
 * two change buttons. inflate inflates the layout with no parent and calls bind, and bind calls
 * the constructor. The constructor casts the root and runs find for each child in field order;
 * find throws a NullPointerException naming the resource of the first absent id.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the fragment_food_recommend layout. Every public view field is non-null once construction succeeds. */
public final class FragmentFoodRecommendBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final LinearLayout layoutMatch;
    @NonNull
    public final RecyclerView rvMatch;
    @NonNull
    public final RecyclerView rvRecommend;
    @NonNull
    public final TextView tvChangeMatch;
    @NonNull
    public final TextView tvChangeRecommend;

    private FragmentFoodRecommendBinding(@NonNull View rootView) {
        this.rootView = (ScrollView) rootView;
        // Order decides which error is reported: if layout_match and rv_recommend are both
        // missing, only layout_match is named, because the constructor stops at the first throw.
        this.layoutMatch = find(rootView, R.id.layout_match);
        this.rvMatch = find(rootView, R.id.rv_match);
        this.rvRecommend = find(rootView, R.id.rv_recommend);
        this.tvChangeMatch = find(rootView, R.id.tv_change_match);
        this.tvChangeRecommend = find(rootView, R.id.tv_change_recommend);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFoodRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_food_recommend, null, false));
    }

    @NonNull
    public static FragmentFoodRecommendBinding bind(@NonNull View rootView) {
        return new FragmentFoodRecommendBinding(rootView);
    }

    /**
     * This is the same helper as in the other appblogic bindings; because it is private, each
     * binding carries its own copy.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
