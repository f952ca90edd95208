/*
 * Tracks two dirty bits under this object's lock: 0x1 for a new sign and 0x2 for a full
 * invalidate. setSign and invalidateAll set a bit and request a rebind. executeBindings takes and
 * clears the bits, reads wxChatId from sign and writes it to the text view in slot 1. No
 * observable field is registered, so a later change inside the same sign object shows only after
 * setSign is called again.
 */
package com.zenvetia.module.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvetia.module.core.BR;
import com.zenvetia.module.core.R;

/** Binds the teacher's WeChat id; the image and the buttons are only looked up by id. */
public class DialogAdvertiseAddTeacherWxBindingImpl extends DialogAdvertiseAddTeacherWxBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 2 to 5; 0 is the root and 1 the bound WeChat id.
        sViewsWithIds.put(R.id.iv_wx_chat_code, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.btn_copy, 4);
        sViewsWithIds.put(R.id.btn_save, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public DialogAdvertiseAddTeacherWxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 covers the root, the bound text and the four views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogAdvertiseAddTeacherWxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed, and slots 2 to 5 feed the base class's views in the order image,
        // close, copy, save.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The first pass therefore writes the text even if setSign is never called, which leaves
        // the text empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.sign returns false, so the caller knows this binding did not take
        // the variable.
        boolean variableSet = true;
        if (BR.sign == variableId) {
            setSign((com.zenvetia.calligraphy.ui.bbs.advertise.SignExperienceCourseDataObject) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSign(@Nullable com.zenvetia.calligraphy.ui.bbs.advertise.SignExperienceCourseDataObject Sign) {
        this.mSign = Sign;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sign);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing registered, no field change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvetia.calligraphy.ui.bbs.advertise.SignExperienceCourseDataObject sign = mSign;
        java.lang.String signWxChatId = null;

        // The mask 0x3 covers both bits, so either a new sign or a full invalidate rebinds the
        // text; when sign is null, signWxChatId stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (sign != null) {
                    // read sign.wxChatId
                    signWxChatId = sign.getWxChatId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null id is passed through as it is, which shows an empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, signWxChatId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
