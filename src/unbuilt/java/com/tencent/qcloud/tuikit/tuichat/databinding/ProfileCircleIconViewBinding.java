/*
 * Binds the profile_circle_icon_view layout, whose ConstraintLayout root is also exposed as
 * profileIconGroup, together with a synthesized icon view and two image views. inflate delegates
 * to bind, which finds the three children by id and throws, naming the first missing one, if any
 * is absent.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuicore.component.gatherimage.SynthesizedImageView;
import com.tencent.qcloud.tuikit.tuichat.R;

public final class ProfileCircleIconViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SynthesizedImageView profileIcon;

    @NonNull
    public final ConstraintLayout profileIconGroup;

    @NonNull
    public final ImageView userVipBg;

    @NonNull
    public final ImageView userVipImg;

    /**
     * Private so that bind, after its null checks, is the only place that creates an instance.
     */
    private ProfileCircleIconViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SynthesizedImageView profileIcon,
            @NonNull ConstraintLayout profileIconGroup,
            @NonNull ImageView userVipBg,
            @NonNull ImageView userVipImg) {
        this.rootView = rootView;
        this.profileIcon = profileIcon;
        this.profileIconGroup = profileIconGroup;
        this.userVipBg = userVipBg;
        this.userVipImg = userVipImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileCircleIconViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileCircleIconViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.profile_circle_icon_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileCircleIconViewBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            // Looked up first, so if it is missing it is the id reported, whatever the state of
            // the other views.
            id = R.id.profile_icon;
            SynthesizedImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
            if (profileIcon == null) {
                break missingId;
            }

            // The group is the root itself rather than a found child, so profileIconGroup and
            // getRoot return the same object. It needs no null check and leaves id unchanged.
            // findChildViewById searches only below rootView, so looking up the root's own id
            // would not find it.
            ConstraintLayout profileIconGroup = (ConstraintLayout) rootView;

            id = R.id.user_vip_bg;
            ImageView userVipBg = ViewBindings.findChildViewById(rootView, id);
            if (userVipBg == null) {
                break missingId;
            }

            id = R.id.user_vip_img;
            ImageView userVipImg = ViewBindings.findChildViewById(rootView, id);
            if (userVipImg == null) {
                break missingId;
            }

            return new ProfileCircleIconViewBinding((ConstraintLayout) rootView, profileIcon, profileIconGroup,
                    userVipBg, userVipImg);
        }
        // Reached only via a break, with id holding the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
