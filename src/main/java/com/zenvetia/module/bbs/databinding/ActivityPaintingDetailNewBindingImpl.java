/*
 * Keeps a dirty-flag mask. setViewModel, a hasBgm change and invalidateAll each set a bit and
 * request a rebind. executeBindings later takes and clears the mask under the lock, re-reads
 * hasBgm and sets the icon's visibility. Registering the LiveData as local field 0 is what routes
 * its later changes back through onFieldChange.
 */
package com.zenvetia.module.bbs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.zenvetia.calligraphy.ui.bbs.painting.NewPaintingDetailViewModel;
import com.zenvetia.module.bbs.BR;
import com.zenvetia.module.bbs.R;

/** Binds the music icon's visibility to viewModel.hasBgm(); the other views are found by id. */
public class ActivityPaintingDetailNewBindingImpl extends ActivityPaintingDetailNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, 1 the bound music icon, 2 to 5 the views found by id.
        sViewsWithIds.put(R.id.music_icon, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.previous_button, 4);
        sViewsWithIds.put(R.id.next_button, 5);
    }

    public ActivityPaintingDetailNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 covers the root plus the five views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPaintingDetailNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map into the base constructor in the order 3 back, 1 music icon, 5 next, 4
        // previous and 2 pager.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        // The first pass therefore applies the icon's visibility even before any view model
        // arrives, which hides the icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 marks a hasBgm change, 0x2 a new view model and 0x4 a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable is known here; returning false tells the caller the id was
        // not applied.
        if (BR.viewModel == variableId) {
            setViewModel((NewPaintingDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable NewPaintingDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged tells observers of this binding that the view model changed.
        // requestRebind schedules executeBindings rather than running it now.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the hasBgm LiveData registered in executeBindings, and its changes arrive
        // with BR._all. Any other field or id is ignored.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means changes that arrive during
            // binding set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewPaintingDetailViewModel viewModel = mViewModel;
        MutableLiveData<Boolean> viewModelHasBgm = null;
        int musicIconVisibility = 0;

        // The mask 0x7 covers all three bits, so any pending change re-reads hasBgm.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasBgm()
                    viewModelHasBgm = viewModel.hasBgm();
                }
                // Re-registering follows a new view model's LiveData in place of the old one, and
                // passing null stops observing.
                updateLiveDataRegistration(0, viewModelHasBgm);
                // safeUnbox turns null into false, so a missing view model or an unset LiveData
                // hides the icon. For example, a value of true gives VISIBLE and null gives GONE.
                boolean hasBgm = androidx.databinding.ViewDataBinding.safeUnbox(
                    viewModelHasBgm != null ? viewModelHasBgm.getValue() : null);
                musicIconVisibility = hasBgm ? View.VISIBLE : View.GONE;
                this.musicIcon.setVisibility(musicIconVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
