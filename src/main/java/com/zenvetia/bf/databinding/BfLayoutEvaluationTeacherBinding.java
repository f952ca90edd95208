/*
 * Binding for an included layout: it has no inflate, only bind, which casts the given view to
 * FrameLayout and resolves the three children with BfBindings.find. The parent binding calls bind
 * on the view it found for the include, so a wrong root type or a missing child fails while the
 * parent is being built.
 */
package com.zenvetia.bf.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvetia.bf.R;

/** Binds bf_layout_evaluation_teacher, included as layout_evaluation_teacher. */
public final class BfLayoutEvaluationTeacherBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView closeLayout;

    @NonNull
    public final LinearLayout openLayout;

    @NonNull
    public final TextView ivEvaluationClose;

    private BfLayoutEvaluationTeacherBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.closeLayout = BfBindings.find(rootView, R.id.close_layout);
        this.openLayout = BfBindings.find(rootView, R.id.open_layout);
        this.ivEvaluationClose = BfBindings.find(rootView, R.id.iv_evaluation_close);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BfLayoutEvaluationTeacherBinding bind(@NonNull View rootView) {
        return new BfLayoutEvaluationTeacherBinding((FrameLayout) rootView);
    }
}
