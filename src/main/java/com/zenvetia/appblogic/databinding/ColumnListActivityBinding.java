/*
 * View binding for column_list_activity, reached only through inflate, which inflates the layout
 * with no parent and passes the root straight to the constructor. The constructor casts that root
 * to CoordinatorLayout and assigns the six child views with findViewById in field order. A root of
 * any other type throws ClassCastException before any lookup runs.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.zenvetia.appblogic.R;

/** Binds the column_list_activity layout. */
public final class ColumnListActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final RecyclerView columnRecyclerview;
    @NonNull
    public final SimpleDraweeView coverIv;
    @NonNull
    public final SmartRefreshLayout swipeLayout;
    @NonNull
    public final TextView titleTv;

    private ColumnListActivityBinding(@NonNull View rootView) {
        this.rootView = (CoordinatorLayout) rootView;
        // Each findViewById result is cast to the field's type, so a view with the right id but a
        // different class throws ClassCastException.
        this.appBar = rootView.findViewById(R.id.app_bar);
        this.backIv = rootView.findViewById(R.id.back_iv);
        this.columnRecyclerview = rootView.findViewById(R.id.column_recyclerview);
        this.coverIv = rootView.findViewById(R.id.cover_iv);
        this.swipeLayout = rootView.findViewById(R.id.swipe_layout);
        this.titleTv = rootView.findViewById(R.id.title_tv);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColumnListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no bind(View), so a binding can only come from a fresh inflation. With a null
        // parent, the root's layout_ attributes yield no layout params.
        return new ColumnListActivityBinding(inflater.inflate(R.layout.column_list_activity, null, false));
    }
}
