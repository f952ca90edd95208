/*
 * Gives typed access to the VIP warning dialog's two buttons. inflate builds the layout with no
 * parent and passes its root to bind. bind casts that root to LinearLayout, and the constructor
 * looks up both buttons once through BfBindings.find. getRoot returns that same root for use as
 * the dialog's content.
 */
package com.zenvetia.bf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.bf.R;

/** Binds bf_vip_warn_dialog. */
public final class BfVipWarnDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnSubmit;

    private BfVipWarnDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.btnCancel = BfBindings.find(rootView, R.id.btn_cancel);
        this.btnSubmit = BfBindings.find(rootView, R.id.btn_submit);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BfVipWarnDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.bf_vip_warn_dialog, null, false));
    }

    @NonNull
    public static BfVipWarnDialogBinding bind(@NonNull View rootView) {
        return new BfVipWarnDialogBinding((LinearLayout) rootView);
    }
}
