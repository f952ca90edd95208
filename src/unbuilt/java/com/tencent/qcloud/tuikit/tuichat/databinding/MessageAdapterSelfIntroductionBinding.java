/*
 * Wraps one inflated message_adapter_self_introduction layout, holding its ConstraintLayout root
 * and eight required child views as final fields so callers can reach them without repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. bind resolves every child by id
 * in a fixed order and builds an instance only when all eight are found; otherwise it throws, so
 * an instance never holds a null view.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvetia.calligraphy.base.RoundCornerLayout;
import com.tencent.qcloud.tuikit.tuichat.R;

public final class MessageAdapterSelfIntroductionBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
     * rather than plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cardIvAvatar;

    @NonNull
    public final RoundCornerLayout cardLayoutAvatar;

    @NonNull
    public final LinearLayoutCompat cardLayoutGender;

    @NonNull
    public final RecyclerView cardRecyclerLabel;

    @NonNull
    public final TextView cardTvAge;

    @NonNull
    public final TextView cardTvCity;

    @NonNull
    public final TextView cardTvGender;

    @NonNull
    public final TextView cardTvName;

    /**
     * Private so that bind is the only way to create an instance, which means every argument has
     * already passed its null check.
     */
    private MessageAdapterSelfIntroductionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView cardIvAvatar,
            @NonNull RoundCornerLayout cardLayoutAvatar,
            @NonNull LinearLayoutCompat cardLayoutGender,
            @NonNull RecyclerView cardRecyclerLabel,
            @NonNull TextView cardTvAge,
            @NonNull TextView cardTvCity,
            @NonNull TextView cardTvGender,
            @NonNull TextView cardTvName) {
        this.rootView = rootView;
        this.cardIvAvatar = cardIvAvatar;
        this.cardLayoutAvatar = cardLayoutAvatar;
        this.cardLayoutGender = cardLayoutGender;
        this.cardRecyclerLabel = cardRecyclerLabel;
        this.cardTvAge = cardTvAge;
        this.cardTvCity = cardTvCity;
        this.cardTvGender = cardTvGender;
        this.cardTvName = cardTvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageAdapterSelfIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageAdapterSelfIntroductionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent is used only to build layout params for
        // the root; the view is added by hand below, and bind receives the inflated root rather
        // than the parent that inflate would return with attachToRoot true.
        View root = inflater.inflate(R.layout.message_adapter_self_introduction, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, because it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageAdapterSelfIntroductionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id left in "id".
        int id;
        // Each step stores its id before searching, so on a break id names exactly the first
        // missing view. Because the checks run in field order, a layout with card_iv_avatar
        // present but card_layout_avatar absent reports card_layout_avatar even if later views are
        // also missing.
        missingId: {
            id = R.id.card_iv_avatar;
            ImageView cardIvAvatar = ViewBindings.findChildViewById(rootView, id);
            if (cardIvAvatar == null) {
                break missingId;
            }

            id = R.id.card_layout_avatar;
            RoundCornerLayout cardLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutAvatar == null) {
                break missingId;
            }

            id = R.id.card_layout_gender;
            LinearLayoutCompat cardLayoutGender = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutGender == null) {
                break missingId;
            }

            id = R.id.card_recycler_label;
            RecyclerView cardRecyclerLabel = ViewBindings.findChildViewById(rootView, id);
            if (cardRecyclerLabel == null) {
                break missingId;
            }

            id = R.id.card_tv_age;
            TextView cardTvAge = ViewBindings.findChildViewById(rootView, id);
            if (cardTvAge == null) {
                break missingId;
            }

            id = R.id.card_tv_city;
            TextView cardTvCity = ViewBindings.findChildViewById(rootView, id);
            if (cardTvCity == null) {
                break missingId;
            }

            id = R.id.card_tv_gender;
            TextView cardTvGender = ViewBindings.findChildViewById(rootView, id);
            if (cardTvGender == null) {
                break missingId;
            }

            id = R.id.card_tv_name;
            TextView cardTvName = ViewBindings.findChildViewById(rootView, id);
            if (cardTvName == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; any other root
            // type throws ClassCastException here, after all children were found.
            return new MessageAdapterSelfIntroductionBinding((ConstraintLayout) rootView, cardIvAvatar,
                    cardLayoutAvatar, cardLayoutGender, cardRecyclerLabel, cardTvAge, cardTvCity, cardTvGender,
                    cardTvName);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
