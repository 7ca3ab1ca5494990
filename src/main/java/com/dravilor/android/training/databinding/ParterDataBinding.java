/*
 * Binds one KeypointBean into the training_item_parter_data layout: a tip text, a value and unit
 * pair, an info icon and a cover image. setKeypoint stores the bean, marks flag 0x1 and requests a
 * rebind. executeBindings later reads every bean field at once, derives three visibilities and
 * writes them to the views. A fixType of 2 shows the cover and hides value and unit, any other
 * fixType does the reverse, and the icon shows only when explainInfo is non-empty.
 */
package com.dravilor.android.training.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.widget.DinRegularTextView;

public class ParterDataBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final LinearLayout valueLayout;
    @NonNull
    public final DinRegularTextView unitText;
    @NonNull
    public final DinRegularTextView valueText;
    // runtime
    private long dirtyFlags = -1L;
    /**
     * May be null. executeBindings then uses null texts and fixType 0, which hides the cover and
     * icon and shows value and unit.
     */
    private SupportItemDataKeyBean.KeypointBean keypoint;

    public ParterDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six tagged views at indices 0 to 5, with index 0 being the root valueLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[5];
        this.iconView.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.tipText = (TextView) bindings[4];
        this.tipText.setTag(null);
        this.valueLayout = (LinearLayout) bindings[0];
        this.valueLayout.setTag(null);
        this.unitText = (DinRegularTextView) bindings[3];
        this.unitText.setTag(null);
        this.valueText = (DinRegularTextView) bindings[2];
        this.valueText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setKeypoint made during binding marks the
        // flags again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean fixTypeIsTwo = false;
        boolean fixTypeNotTwo = false;
        int iconVisibility = 0;
        int coverVisibility = 0;
        int valueVisibility = 0;
        int keypointFixType = 0;
        java.lang.String keypointExplainInfo = null;
        java.lang.String keypointUnit = null;
        java.lang.String keypointTip = null;
        java.lang.String keypointValue = null;
        boolean keypointExplainInfoIsEmpty = false;
        SupportItemDataKeyBean.KeypointBean keypoint = this.keypoint;

        // 0x3 covers keypoint (0x1) and root (0x2), so either flag forces a full re-read of the
        // bean.
        if ((dirtyFlags & 0x3L) != 0) {
            if (keypoint != null) {
                // read keypoint.unit
                keypointUnit = keypoint.getUnit();
                // read keypoint.explainInfo
                keypointExplainInfo = keypoint.getExplainInfo();
                // read keypoint.tip
                keypointTip = keypoint.getTip();
                // read keypoint.value
                keypointValue = keypoint.getValue();
                // read keypoint.fixType
                keypointFixType = keypoint.getFixType();
            }


            // read TextUtils.isEmpty(keypoint.explainInfo)
            keypointExplainInfoIsEmpty = TextUtils.isEmpty(keypointExplainInfo);
            // Both branches of the fixType test are kept as separate flags so each visibility can
            // use its own.
            fixTypeIsTwo = keypointFixType == 2;
            fixTypeNotTwo = keypointFixType != 2;
            // Bits 0x4 to 0x80 record which branch each condition took. They are set only on the
            // local copy and nothing after this point reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(keypointExplainInfoIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(fixTypeIsTwo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(fixTypeNotTwo) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }



                // For example, fixType 2 with an empty explainInfo gives icon GONE, cover VISIBLE
                // and value GONE.
                iconVisibility = ((keypointExplainInfoIsEmpty) ? (View.GONE) : (View.VISIBLE));
                // the cover shows only for fixType 2, unit and value for every other type
                coverVisibility = ((fixTypeNotTwo) ? (View.GONE) : (View.VISIBLE));
                valueVisibility = ((fixTypeIsTwo) ? (View.GONE) : (View.VISIBLE));
        }
        // Views are written only on a pass that had keypoint or root dirty.
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setVisibility(iconVisibility);
            this.coverImage.setVisibility(coverVisibility);
            TextViewBindingAdapter.setText(this.tipText, keypointTip);
            TextViewBindingAdapter.setText(this.unitText, keypointUnit);
            // Unit and value always share one visibility.
            this.unitText.setVisibility(valueVisibility);
            TextViewBindingAdapter.setText(this.valueText, keypointValue);
            this.valueText.setVisibility(valueVisibility);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 is enough because every check uses the 0x3 mask; this replaces
                // the initial -1L.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Pending while any flag is set, including before the first executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object variable, int variableId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the variable id of keypoint
        if (12 == variableId) {
            // The cast throws ClassCastException when id 12 carries an object of another type.
            setKeypoint((SupportItemDataKeyBean.KeypointBean) variable);
        }
        else {
            // Any other id returns false, so the caller knows the variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Does not bind at once: the flag and the rebind request are applied in a later
     * executeBindings pass. notifyPropertyChanged(12) informs property listeners of id 12.
     */
    public void setKeypoint(@Nullable SupportItemDataKeyBean.KeypointBean Keypoint) {
        this.keypoint = Keypoint;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public SupportItemDataKeyBean.KeypointBean getKeypoint() {
        return keypoint;
    }
    @NonNull
    public static ParterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ParterDataBinding)DataBindingUtil.inflate(inflater, R.layout.training_item_parter_data, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ParterDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.training_item_parter_data, null, false), bindingComponent);
    }
    @NonNull
    public static ParterDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParterDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated as this layout's root.
        if (!"layout/training_item_parter_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParterDataBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): keypoint
        flag 1 (0x2L): root
    flag mapping end*/
}
