/*
 * Binds one row of a second environment list to a WeexEnvItemBean. The radio button is checked
 * when the item is the current environment; envNameText shows the item's host and envHostText its
 * name. No fields are registered, so a row changes only after setWeexEnvItem or invalidateAll sets
 * a bit and executeBindings runs. Unlike ItemSwitchEnvListBinding, no port is shown. The static
 * inflate and bind methods create instances, and bind checks the root view's layout tag.
 */
package com.dravilor.android.router.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.router.bean.WeexEnvItemBean;

public class ItemSwitchWeexEnvListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView envNameText;
    @NonNull
    public final TextView envHostText;
    @NonNull
    public final RadioButton radioButton;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * 0x1 means the item was replaced and 0x2 asks for a full rebind. 0x4/0x8 (not
     * current/current) are set only on the local copy in executeBindings to record which branch
     * was taken.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private WeexEnvItemBean weexEnvItem;

    public ItemSwitchWeexEnvListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 slots, so edits inside a WeexEnvItemBean show up only after setWeexEnvItem is called
        // again.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.envNameText = (TextView) bindings[3];
        this.envNameText.setTag(null);

        this.envHostText = (TextView) bindings[2];
        this.envHostText.setTag(null);

        this.radioButton = (RadioButton) bindings[1];
        this.radioButton.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 14 is weexEnvItem's variable id, also passed to notifyPropertyChanged. Any other id
        // returns false.
        if (14 == variableId) {
            setWeexEnvItem((WeexEnvItemBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWeexEnvItem(@Nullable WeexEnvItemBean weexEnvItem) {
        this.weexEnvItem = weexEnvItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 14 changed. The views themselves update
        // only in the rebind requested next.
        notifyPropertyChanged(14);

        super.requestRebind();
    }

    @Nullable
    public WeexEnvItemBean getWeexEnvItem() {
        return weexEnvItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and clears the bits together under the lock.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        WeexEnvItemBean weexEnvItem = this.weexEnvItem;
        long weexEnvItemDirty = dirtyFlags & 0x3L;
        String weexEnvItemEnvName = null;
        boolean radioChecked = false;
        String weexEnvItemEnvHost;
        if (weexEnvItemDirty != 0) {
            boolean weexEnvItemIsCurrentEnv;
            if (weexEnvItem != null) {
                weexEnvItemEnvName = weexEnvItem.getEnvName();
                weexEnvItemIsCurrentEnv = weexEnvItem.isCurrentEnv();
                weexEnvItemEnvHost = weexEnvItem.getEnvHost();
            } else {
                // A null item leaves both texts null and the radio button unchecked.
                weexEnvItemIsCurrentEnv = false;
                weexEnvItemEnvHost = null;
            }
            if (weexEnvItemDirty != 0) {
                dirtyFlags |= weexEnvItemIsCurrentEnv ? 0x8L : 0x4L;
            }
            if (weexEnvItemIsCurrentEnv) {
                radioChecked = true;
            }
        } else {
            weexEnvItemEnvHost = null;
        }
        // Either a new item (0x1) or a full rebind (0x2) pushes all three values. When neither bit
        // is set, the views are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {

            // envNameText receives the host, while envHostText receives the name.
            TextViewBindingAdapter.setText(this.envNameText, weexEnvItemEnvHost);
            TextViewBindingAdapter.setText(this.envHostText, weexEnvItemEnvName);
            CompoundButtonBindingAdapter.setChecked(this.radioButton, radioChecked);
        }
    }


    @NonNull
    public static ItemSwitchWeexEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchWeexEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_switch_weex_env_list, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemSwitchWeexEnvListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchWeexEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check there applies.
        return bind(inflater.inflate(R.layout.item_switch_weex_env_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSwitchWeexEnvListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchWeexEnvListBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag, or a RuntimeException is thrown before any
        // view is cast.
        if (!"layout/item_switch_weex_env_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSwitchWeexEnvListBinding(bindingComponent, view);
    }
}
