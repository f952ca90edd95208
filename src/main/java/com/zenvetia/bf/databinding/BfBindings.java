/*
 * Holds the one child lookup the bf bindings share. find asks ViewBindings.findChildViewById for
 * the id; when nothing comes back, it throws a NullPointerException whose message ends with the
 * id's resource name.
 */
package com.zenvetia.bf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

/** Lookup shared by the bf bindings: a missing child view is named in the error. */
final class BfBindings {
    private BfBindings() {
    }

    @NonNull
    static <T extends View> T find(@NonNull View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
