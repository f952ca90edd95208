/*
 * Shows a rounded avatar, drawn by the inner SynthesizedImageView, with two VIP badge images
 * layered over it, all inflated from the profile_circle_icon_view layout. Every constructor routes
 * through init, which inflates the layout, reads the optional default-image and radius attributes,
 * pushes any set values into the avatar view and looks up the badge views. After that, the public
 * setters forward straight to those child views, so none of them may be called before init has
 * run.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tuicore.component.gatherimage.SynthesizedImageView;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.List;

public class CircleUserIconView extends RelativeLayout {
    private SynthesizedImageView mIconView;

    /**
     * Both fields stay 0 when no attribute supplies them; init treats 0 as "not set" and only
     * forwards values above zero to the avatar view.
     */
    private int mDefaultImageResId;
    private int mIconRadius;
    private ImageView mVipBg;
    private ImageView mVipIc;

    public CircleUserIconView(Context context) {
        super(context);
        init(null);
    }

    public CircleUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleUserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Inflation has to come first, because every findViewById below looks inside the freshly
     * attached children and would return null without it.
     */
    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.profile_circle_icon_view, this);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.tencent.qcloud.tuicore.R.styleable.UserIconView);
            if (a != null) {
                // The current field value (0 at this point) is the fallback, so a missing
                // attribute leaves the field at 0.
                mDefaultImageResId = a.getResourceId(com.tencent.qcloud.tuicore.R.styleable.UserIconView_default_image, mDefaultImageResId);
                mIconRadius = a.getDimensionPixelSize(com.tencent.qcloud.tuicore.R.styleable.UserIconView_image_radius, mIconRadius);
                a.recycle();
            }
        }
        mIconView = findViewById(com.tencent.qcloud.tuicore.R.id.profile_icon);
        // For example, a layout that omits default_image leaves the id at 0, so defaultImage is
        // never called and the avatar keeps whatever default it was inflated with.
        if (mDefaultImageResId > 0) {
            mIconView.defaultImage(mDefaultImageResId);
        }
        if (mIconRadius > 0) {
            mIconView.setRadius(mIconRadius);
        }
        mVipBg = findViewById(R.id.user_vip_bg);
        mVipIc = findViewById(R.id.user_vip_img);
    }

    /**
     * Unlike init, this applies the id with no "> 0" check, so passing 0 still reaches
     * defaultImage.
     */
    public void setDefaultImageResId(int resId) {
        mDefaultImageResId = resId;
        mIconView.defaultImage(mDefaultImageResId);
    }

    public void setIconUrls(List<Object> urls) {
        mIconView.displayImage(urls).load(null);
    }

    /**
     * Also applied without a "> 0" check, so setRadius(0) is forwarded to the avatar view as is.
     */
    public void setRadius(int radius) {
        mIconRadius = radius;
        mIconView.setRadius(radius);
    }

    /**
     * INVISIBLE, not GONE, hides both badges while keeping their layout space reserved, so the
     * avatar does not move when the flag changes.
     */
    public void updateVipFlag(boolean vipFlag) {
        if (vipFlag) {
            mVipBg.setVisibility(VISIBLE);
            mVipIc.setVisibility(VISIBLE);
        } else {
            mVipBg.setVisibility(INVISIBLE);
            mVipIc.setVisibility(INVISIBLE);
        }
    }
}
