/*
 * View binding whose root is the RecyclerView itself, so recyclerView and getRoot() return the
 * same object. inflate casts the inflated root to RecyclerView and adds it to the parent only when
 * asked; the constructor just stores it.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the recommend_column_view layout, whose root is the list itself. */
public final class RecommendColumnViewBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;

    private RecommendColumnViewBinding(@NonNull RecyclerView rootView) {
        this.recyclerView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return recyclerView;
    }

    @NonNull
    public static RecommendColumnViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A layout whose root is not a RecyclerView throws ClassCastException here, before
        // anything is attached.
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.recommend_column_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RecommendColumnViewBinding(root);
    }
}
