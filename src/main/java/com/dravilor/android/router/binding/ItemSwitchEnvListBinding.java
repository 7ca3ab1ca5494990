/*
 * Binds one row of an environment list to an EnvItemBean. The radio button shows whether the item
 * is the current environment; envNameText shows the API host followed by the port when the port is
 * not zero, and envHostText shows the environment name. No fields are observed (zero slots, and
 * onFieldChange always returns false), so a row refreshes only after setEnvItem or invalidateAll
 * sets a bit and executeBindings runs. The static inflate and bind methods create instances, and
 * bind checks the root view's layout tag first.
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
import com.dravilor.android.router.bean.EnvItemBean;

public class ItemSwitchEnvListBinding extends ViewDataBinding {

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
     * 0x1 means the item was replaced and 0x2 asks for a full rebind. 0x4/0x8 (port non-zero/zero)
     * and 0x10/0x20 (not current/current) are set only on the local copy inside executeBindings,
     * to pick branches.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private EnvItemBean envItem;

    public ItemSwitchEnvListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 slots, so changes inside an EnvItemBean are not seen until setEnvItem is called again.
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
        // 4 is envItem's variable id, the same value setEnvItem passes to notifyPropertyChanged.
        // Other ids return false.
        if (4 == variableId) {
            setEnvItem((EnvItemBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEnvItem(@Nullable EnvItemBean envItem) {
        this.envItem = envItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);

        super.requestRebind();
    }

    @Nullable
    public EnvItemBean getEnvItem() {
        return envItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and clears the bits together under the lock, so a later setEnvItem schedules
            // another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        EnvItemBean envItem = this.envItem;
        // 0x3 covers both a new item and a full rebind, and either one re-reads all four bean
        // values.
        long envItemDirty = dirtyFlags & 0x3L;
        boolean radioChecked = false;
        String hostWithPort = null;
        int envItemApiPort;
        boolean apiPortIsZero;
        String envItemApiHost;
        String envItemEnvName;
        if (envItemDirty != 0) {
            boolean envItemIsCurrentEnv;
            if (envItem != null) {
                envItemEnvName = envItem.getEnvName();
                envItemApiPort = envItem.getApiPort();
                envItemApiHost = envItem.getApiHost();
                envItemIsCurrentEnv = envItem.isCurrentEnv();
            } else {
                // A null item gives the defaults: unchecked radio button, port 0, and null name
                // and host.
                envItemIsCurrentEnv = false;
                envItemApiPort = 0;
                envItemEnvName = null;
                envItemApiHost = null;
            }
            if (envItemDirty != 0) {
                dirtyFlags |= envItemIsCurrentEnv ? 0x20L : 0x10L;
            }
            apiPortIsZero = envItemApiPort == 0;
            if (envItemIsCurrentEnv) {
                radioChecked = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Port 0 selects bit 0x8, and any other port selects 0x4. portSuffix below is
                // built only under 0x4.
                if (apiPortIsZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            envItemApiPort = 0;
            apiPortIsZero = false;
            envItemApiHost = null;
            envItemEnvName = null;
        }
        // the port is only shown when it is not 0
        String portSuffix = (dirtyFlags & 0x4L) != 0 ? " : " + envItemApiPort : null;
        long bindDirty = dirtyFlags & 0x3L;
        if (bindDirty != 0) {
            // Example: host "h" with port 8080 gives "h : 8080", and port 0 gives just "h". With a
            // null item the host is null, and string concatenation turns the text into "null".
            hostWithPort = envItemApiHost + (apiPortIsZero ? "" : portSuffix);
        }
        if (bindDirty != 0) {

            // envNameText receives the host and port, while envHostText receives the environment
            // name.
            TextViewBindingAdapter.setText(this.envNameText, hostWithPort);
            TextViewBindingAdapter.setText(this.envHostText, envItemEnvName);
            // Written only when 0x1 or 0x2 was set; otherwise all three views keep what they show.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, radioChecked);
        }
    }


    @NonNull
    public static ItemSwitchEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_switch_env_list, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemSwitchEnvListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchEnvListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check there applies.
        return bind(inflater.inflate(R.layout.item_switch_env_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSwitchEnvListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSwitchEnvListBinding bind(@NonNull View view,
                                                @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout fails here with a RuntimeException before a single view is
        // cast.
        if (!"layout/item_switch_env_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSwitchEnvListBinding(bindingComponent, view);
    }
}
