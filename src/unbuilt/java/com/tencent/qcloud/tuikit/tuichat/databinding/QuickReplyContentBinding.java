/*
 * Binds the quick_reply_content layout, whose ConstraintLayout root doubles as quickReplyCylt, and
 * four text views found beneath it. The two inflate methods both finish in bind. bind casts the
 * root and then looks up the children one by one; it returns a binding only when every lookup
 * succeeds, and otherwise throws with the resource name of the first missing id.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.tuichat.R;

public final class QuickReplyContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout quickReplyCylt;

    @NonNull
    public final TextView quickReplyOne;

    @NonNull
    public final TextView quickReplyThree;

    @NonNull
    public final TextView quickReplyTitle;

    @NonNull
    public final TextView quickReplyTwo;

    /**
     * Private, so every instance comes from bind with all four text views checked for null.
     */
    private QuickReplyContentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout quickReplyCylt,
            @NonNull TextView quickReplyOne,
            @NonNull TextView quickReplyThree,
            @NonNull TextView quickReplyTitle,
            @NonNull TextView quickReplyTwo) {
        this.rootView = rootView;
        this.quickReplyCylt = quickReplyCylt;
        this.quickReplyOne = quickReplyOne;
        this.quickReplyThree = quickReplyThree;
        this.quickReplyTitle = quickReplyTitle;
        this.quickReplyTwo = quickReplyTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickReplyContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickReplyContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params and inflate returns the new
        // root rather than the parent.
        View root = inflater.inflate(R.layout.quick_reply_content, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickReplyContentBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            // The cast runs before any id is assigned, so a root that is not a ConstraintLayout
            // throws ClassCastException before any child lookup. A break can come only after id is
            // set.
            ConstraintLayout quickReplyCylt = (ConstraintLayout) rootView;

            // Lookups run in the order one, three, title, two. If both quick_reply_three and
            // quick_reply_two are missing, quick_reply_three is the id reported.
            id = R.id.quick_reply_one;
            TextView quickReplyOne = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyOne == null) {
                break missingId;
            }

            id = R.id.quick_reply_three;
            TextView quickReplyThree = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyThree == null) {
                break missingId;
            }

            id = R.id.quick_reply_title;
            TextView quickReplyTitle = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyTitle == null) {
                break missingId;
            }

            id = R.id.quick_reply_two;
            TextView quickReplyTwo = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyTwo == null) {
                break missingId;
            }

            // quickReplyCylt and rootView are the same object, so the root is stored in two
            // fields.
            return new QuickReplyContentBinding((ConstraintLayout) rootView, quickReplyCylt, quickReplyOne,
                    quickReplyThree, quickReplyTitle, quickReplyTwo);
        }
        // Converts the id of the first missing view into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
