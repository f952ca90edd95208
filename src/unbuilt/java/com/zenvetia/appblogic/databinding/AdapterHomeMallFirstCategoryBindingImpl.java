/*
 * Binds a first-category list item. The category name is written into two TextViews, and the
 * item's id is compared with the view model's selected first-category id to choose which views are
 * visible. setData, setViewModel and the watched ObservableInt from getSelectedFirstCategoryId
 * each set their own dirty bit and request a rebind. executeBindings then takes the bits, moves
 * the listener to the current ObservableInt, and recomputes name and visibility, so a change of
 * selection updates this item without a new setData call.
 */
package com.zenvetia.appblogic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.BR;

public class AdapterHomeMallFirstCategoryBindingImpl extends AdapterHomeMallFirstCategoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView3;

    public AdapterHomeMallFirstCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root ConstraintLayout, 1 and 2 are TextViews, and 3 is a plain
        // View. With no id map, each view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterHomeMallFirstCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the ObservableInt, and slot 2 becomes the base
        // class's nameView.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 means the selection changed, 0x2 new data, 0x4 new view model,
                // and 0x8 everything.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // In the layout the variable is called firstCategory, but it is stored in mData through
        // setData.
        if (BR.firstCategory == variableId) {
            setData((com.zenvetia.mall.home.MallFirstCategoryDataObject) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zenvetia.mall.home.HomeMallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.zenvetia.mall.home.MallFirstCategoryDataObject Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.firstCategory);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.zenvetia.mall.home.HomeMallViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other slot is ignored.
                return onChangeViewModelFirstCategoryId((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstCategoryId(androidx.databinding.ObservableInt ViewModelFirstCategoryId, int fieldId) {
        // ObservableInt.set notifies with BR._all, so that is the only id acted on. Returning true
        // tells the framework to rebind.
        if (fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer dataFirstCategoryId = null;
        boolean notCurrentCategory = false;
        java.lang.String dataFirstShowName = null;
        com.zenvetia.mall.home.MallFirstCategoryDataObject data = mData;
        int viewModelFirstCategoryIdGet = 0;
        boolean currentCategory = false;
        com.zenvetia.mall.home.HomeMallViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelFirstCategoryId = null;
        int androidxDatabindingViewDataBindingSafeUnboxDataFirstCategoryId = 0;

        // Any of the four bits rebuilds the comparison, because data, view model and selection can
        // each change the outcome.
        if ((dirtyFlags & 0xfL) != 0) {



                if (data != null) {
                    // read data.firstCategoryId
                    dataFirstCategoryId = data.getFirstCategoryId();
                }
                if (viewModel != null) {
                    // read viewModel.selectedFirstCategoryId
                    viewModelFirstCategoryId = viewModel.getSelectedFirstCategoryId();
                }
                // Moves the listener to the current ObservableInt, or drops it when the view model
                // or its field is null, so a replaced view model no longer triggers this item.
                updateRegistration(0, viewModelFirstCategoryId);
                // read androidx.databinding.ViewDataBinding.safeUnbox(data.firstCategoryId)
                androidxDatabindingViewDataBindingSafeUnboxDataFirstCategoryId = androidx.databinding.ViewDataBinding.safeUnbox(dataFirstCategoryId);


                if (viewModelFirstCategoryId != null) {
                    // read viewModel.selectedFirstCategoryId.get()
                    viewModelFirstCategoryIdGet = viewModelFirstCategoryId.get();
                }
                // the item is the current category when its id is the selected one
                notCurrentCategory = androidxDatabindingViewDataBindingSafeUnboxDataFirstCategoryId != viewModelFirstCategoryIdGet;
                // Example: id 5 with selection 5 gives currentCategory true and notCurrentCategory
                // false. If the selection becomes 7, both flags flip.
                currentCategory = androidxDatabindingViewDataBindingSafeUnboxDataFirstCategoryId == viewModelFirstCategoryIdGet;
            // The name depends only on the data, so it is reread only for the data bit (0x2) or
            // the all bit (0x8), not for a selection change alone.
            if((dirtyFlags & 0xaL) != 0) {

                if (data != null) {
                    // read data.firstShowName
                    dataFirstShowName = data.getFirstShowName();
                }
            }
        }
        // Under the same mask, a selection change (0x1) or a view-model change (0x4) leaves both
        // texts as they are.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataFirstShowName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, dataFirstShowName);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // mboundView1 follows notCurrentCategory, while mboundView3 and nameView follow
            // currentCategory, so the two groups are driven by opposite flags.
            bindingadapter.ViewBindingAdapters.setVisible(this.mboundView1, notCurrentCategory);
            bindingadapter.ViewBindingAdapters.setVisible(this.mboundView3, currentCategory);
            bindingadapter.ViewBindingAdapters.setVisible(this.nameView, currentCategory);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
