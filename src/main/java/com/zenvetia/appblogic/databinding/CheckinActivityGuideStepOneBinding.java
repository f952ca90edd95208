/*
 * View binding for checkin_activity_guide_step_one, created only through inflate. inflate inflates
 * the layout against the given parent, adds it when asked and wraps the layout's own root. The
 * check-in button is found with findViewById and typed as plain View, so callers that need a
 * subtype must cast it.
 */
package com.zenvetia.appblogic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.appblogic.R;

/** Binds the checkin_activity_guide_step_one layout. */
public final class CheckinActivityGuideStepOneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View btnCheckIn;

    private CheckinActivityGuideStepOneBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.btnCheckIn = rootView.findViewById(R.id.btn_check_in);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckinActivityGuideStepOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.checkin_activity_guide_step_one, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return new CheckinActivityGuideStepOneBinding(root);
    }
}
