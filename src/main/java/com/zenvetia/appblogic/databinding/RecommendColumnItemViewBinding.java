/*
 * View binding for recommend_column_item_view, made only by inflate. The layout is inflated
 * against the parent, added to it when attachToParent is true, and its own root is wrapped. The
 * root stays a plain View with no cast, and the picture and topic views are found with
 * findViewById.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

import com.zenvetia.appblogic.R;

/** Binds the recommend_column_item_view layout. */
public final class RecommendColumnItemViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final SimpleDraweeView ivColumnPic;
    @NonNull
    public final TextView tvColumnTopic;

    private RecommendColumnItemViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.ivColumnPic = rootView.findViewById(R.id.iv_column_pic);
        this.tvColumnTopic = rootView.findViewById(R.id.tv_column_topic);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendColumnItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recommend_column_item_view, parent, false);
        if (attachToParent) {
            // This line is reached with a null parent only when attachToParent is true, and then
            // it throws NullPointerException.
            parent.addView(root);
        }
        return new RecommendColumnItemViewBinding(root);
    }
}
