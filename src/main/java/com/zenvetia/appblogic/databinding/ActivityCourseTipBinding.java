/*
 * View binding for activity_course_tip. bind takes an inflated root, casts it to FrameLayout and
 * looks up the no-data view, the list and the refresh layout; inflate inflates the layout detached
 * and passes it to bind. Lookups run in field order, and the first missing id throws with its
 * resource name.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenvetia.core.ui.widget.NoDataView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the activity_course_tip layout. Every public view field is non-null once construction succeeds. */
public final class ActivityCourseTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final NoDataView noData;
    @NonNull
    public final RecyclerView rcv;
    @NonNull
    public final SmartRefreshLayout refresh;

    private ActivityCourseTipBinding(@NonNull View rootView) {
        this.rootView = (FrameLayout) rootView;
        this.noData = find(rootView, R.id.no_data);
        this.rcv = find(rootView, R.id.rcv);
        this.refresh = find(rootView, R.id.refresh);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCourseTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from the layout_ attributes in the
        // XML.
        return bind(inflater.inflate(R.layout.activity_course_tip, null, false));
    }

    @NonNull
    public static ActivityCourseTipBinding bind(@NonNull View rootView) {
        return new ActivityCourseTipBinding(rootView);
    }

    /**
     * findViewById also tests the root itself and then searches the whole subtree, so the first
     * view with the id at any depth is returned.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
