/*
 * Fills a goods list item from a GoodListDataObject. Title and subtitle become text, sale, market
 * and credit-deduction prices are formatted through PriceFormatter, and visibility is set for the
 * market-price and credit views. setGoodData and invalidateAll set dirty bits 0x1 and 0x2 and
 * request a rebind. When either bit is set, executeBindings rereads every field and writes all
 * five bound views. No observable field is registered, so edits inside the data object show only
 * after setGoodData or invalidateAll.
 */
package com.zenvetia.appblogic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import format.PriceFormatter;

import res.BR;
import res.ViewIds;

public class AdapterHomeMallGoodBindingImpl extends AdapterHomeMallGoodBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no expression are located by id and given fixed slots 6 to 10, after the
        // tagged slots 0 to 5 that hold the root and the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_cover, 6);
        sViewsWithIds.put(ViewIds.layout_label, 7);
        sViewsWithIds.put(ViewIds.layout_price, 8);
        sViewsWithIds.put(ViewIds.tv_price_rmb, 9);
        sViewsWithIds.put(ViewIds.iv_add, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterHomeMallGoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots in total: the root, five bound TextViews and five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AdapterHomeMallGoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameters: addIcon 10, coverImage 6,
        // labelLayout 7, priceLayout 8, titleView 1, minPriceView 3, marketPriceView 4,
        // priceRmbView 9, creditView 5, subTitleView 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (com.zenvetia.mall.home.FlexBoxLayoutMaxLines) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only views found by tag have their tags cleared; the views found by id keep theirs.
        this.titleView.setTag(null);
        this.minPriceView.setTag(null);
        this.marketPriceView.setTag(null);
        this.creditView.setTag(null);
        this.subTitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means everything is dirty and 0x1 (from setGoodData) means new data; both
                // fall inside the mask 0x3.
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
        boolean variableSet = true;
        if (BR.goodData == variableId) {
            setGoodData((com.zenvetia.mall.home.GoodListDataObject) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGoodData(@Nullable com.zenvetia.mall.home.GoodListDataObject GoodData) {
        this.mGoodData = GoodData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.goodData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no registered field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataMarketPriceRMB = null;
        java.lang.Double dataCreditDeductionAmount = null;
        java.lang.Double dataMarketPrice = null;
        java.lang.Double dataMinSalePrice = null;
        java.lang.CharSequence dataMinSalePriceRMB = null;
        java.lang.String dataCreditDeductionAmountText = null;
        java.lang.String dataSubTitle = null;
        boolean creditVisible = false;
        boolean marketPriceVisible = false;
        com.zenvetia.mall.home.GoodListDataObject data = mGoodData;
        java.lang.String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data every value stays null, and each formatter below is called with
                // null.
                if (data != null) {
                    // read data.subTitle
                    dataSubTitle = data.getSubTitle();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.creditDeductionAmount
                    dataCreditDeductionAmount = data.getCreditDeductionAmount();
                    // read data.marketPrice
                    dataMarketPrice = data.getMarketPrice();
                    // read data.minSalePrice
                    dataMinSalePrice = data.getMinSalePrice();
                }

                dataCreditDeductionAmountText = PriceFormatter.formatPrice(dataCreditDeductionAmount);
                // The market price always gets a "¥" prefix. The sale price instead comes back
                // from formatStyledPrice as a CharSequence.
                dataMarketPriceRMB = "¥" + PriceFormatter.formatPrice(dataMarketPrice);
                dataMinSalePriceRMB = PriceFormatter.formatStyledPrice(dataMinSalePrice);

                // A null deduction leaves both creditVisible and marketPriceVisible false.
                if (dataCreditDeductionAmount != null) {
                    double creditDeductionAmount = androidx.databinding.ViewDataBinding.safeUnbox(dataCreditDeductionAmount);
                    // a positive deduction is shown; without one the market price shows if above the highest sale price
                    creditVisible = creditDeductionAmount > 0.0;
                    // Only an exact zero deduction can enable the market price; a negative one
                    // leaves both flags false. Example: deduction 0.0, market 199.0 and max sale
                    // 159.0 give marketPriceVisible true, while a market price of 159.0 gives
                    // false because the test is strict. Null prices unbox to 0.
                    if (creditDeductionAmount == 0.0) {
                        marketPriceVisible = androidx.databinding.ViewDataBinding.safeUnbox(dataMarketPrice)
                                > androidx.databinding.ViewDataBinding.safeUnbox(data != null ? data.getMaxSalePrice() : null);
                    }
                }
        }
        // All seven setText and setVisible calls run in one pass, so every view reflects the same
        // read of the data.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minPriceView, dataMinSalePriceRMB);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketPriceView, dataMarketPriceRMB);
            bindingadapter.ViewBindingAdapters.setVisible(this.marketPriceView, marketPriceVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditView, dataCreditDeductionAmountText);
            bindingadapter.ViewBindingAdapters.setVisible(this.creditView, creditVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, dataSubTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
