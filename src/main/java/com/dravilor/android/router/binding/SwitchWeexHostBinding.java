/*
 * Binds the Weex host switch layout to a WeexHostConfig, in the same way SwitchApiHostBinding
 * does: host to hostEdit, envIndex to valueEdit, and enabled to switchLayout's visibility. Here
 * envIndex is an ObservableField<String>, so its value is shown as it is, and no branch blanks a
 * zero. A new config or a change in a watched field sets dirty bits and requests a rebind.
 * executeBindings then clears the bits, re-registers listeners on the current config's fields and
 * writes only the affected views.
 */
package com.dravilor.android.router.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravilor.android.R;
import com.dravilor.android.router.debugconfig.WeexHostConfig;

public class SwitchWeexHostBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The recycler is found by view id as index 4. The other four views come from binding
        // tags, which the constructor clears.
        viewIdMap.put(R.id.weex_env_rv, 4);
    }

    // views
    @NonNull
    public final EditText hostEdit;
    @NonNull
    public final EditText valueEdit;
    @NonNull
    public final RecyclerView envRecycler;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout switchLayout;
    // variables
    @Nullable
    private WeexHostConfig config;
    @Nullable
    private Boolean enabledFlag;
    /**
     * Bits 0x1, 0x2 and 0x4 mark changes of envIndex, enabled and host. 0x10 marks a new config,
     * 0x20 a full invalidation, and 0x40/0x80 the enabled branch in the local copy. The
     * constructor's invalidateAll replaces the starting -1 with 0x20.
     */
    private long dirtyFlags = -1L;

    public SwitchWeexHostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable fields are watched, with local ids 0 envIndex, 1 enabled and 2 host.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.switchLayout = (LinearLayout) bindings[1];
        this.switchLayout.setTag(null);
        this.hostEdit = (EditText) bindings[2];
        this.hostEdit.setTag(null);
        this.valueEdit = (EditText) bindings[3];
        this.valueEdit.setTag(null);
        this.envRecycler = (RecyclerView) bindings[4];
        setRootTag(root);
        // The first pass fills all views. A null config gives no text in either box and a GONE
        // switchLayout.
        invalidateAll();
    }

    @NonNull
    public static SwitchWeexHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SwitchWeexHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_switch_weex_host, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SwitchWeexHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SwitchWeexHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_switch_weex_host, null, false), bindingComponent);
    }

    @NonNull
    public static SwitchWeexHostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SwitchWeexHostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from activity_switch_weex_host, since its children would not
        // match the expected types.
        if (!"layout/activity_switch_weex_host_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new SwitchWeexHostBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of each view mask (0x31, 0x32, 0x34), so the next pass rewrites all
            // three views.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 2 and 11 are accepted, and 11 is also what setConfig announces. Other ids
        // return false.
        if (2 == variableId) {
            setEnabledFlag((Boolean) variable);
        } else if (11 == variableId) {
            setConfig((WeexHostConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEnabledFlag(@Nullable Boolean EnabledFlag) {
        // Only stored: it sets no dirty bit and is not read by executeBindings.
        this.enabledFlag = EnabledFlag;
    }

    @Nullable
    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public void setConfig(@Nullable WeexHostConfig Config) {
        this.config = Config;
        synchronized (this) {
            // 0x10 lies in every view mask, so host, value and visibility are all refreshed for
            // the new config.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public WeexHostConfig getConfig() {
        return config;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Dispatches by the updateRegistration slot. A true result makes the framework
                // request a rebind.
                return onChangeEnvIndex((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeEnabled((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeHost((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnvIndex(ObservableField<String> EnvIndex, int fieldId) {
        // Only the whole-value change (field id 0) marks the bit. Any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableField<Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHost(ObservableField<String> Host, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so changes arriving during this pass are kept for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WeexHostConfig config = this.config;
        int switchEnabledVISIBLEGONE;
        String configHost;
        String configEnvIndex;

        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> ConfigEnvIndex;
                if (config != null) {
                    // read config.envIndex
                    ConfigEnvIndex = config.envIndex;
                } else {
                    ConfigEnvIndex = null;
                }
                // Moves listener slot 0 to the current config's envIndex, or releases it when
                // there is none, so an old config stops triggering rebinds.
                updateRegistration(0, ConfigEnvIndex);

                if (ConfigEnvIndex != null) {
                    // read config.envIndex.get()
                    configEnvIndex = ConfigEnvIndex.get();
                } else {
                    // A null config or value leaves valueEdit empty. A string such as "2" is shown
                    // unchanged.
                    configEnvIndex = null;
                }
            } else {
                configEnvIndex = null;
            }
            long enabledDirtyFlags = dirtyFlags & 0x32L;
            if (enabledDirtyFlags != 0) {
                ObservableField<Boolean> ConfigEnabled;
                if (config != null) {
                    // read config.enabled
                    ConfigEnabled = config.enabled;
                } else {
                    ConfigEnabled = null;
                }
                updateRegistration(1, ConfigEnabled);

                // read config.enabled.get()
                boolean switchEnabled0 = DynamicUtil.safeUnbox(ConfigEnabled != null ? ConfigEnabled.get() : null);
                if (enabledDirtyFlags != 0) {
                    dirtyFlags |= switchEnabled0 ? 0x80L : 0x40L;
                }
                // read enabled ? View.VISIBLE : View.GONE
                switchEnabledVISIBLEGONE = View.GONE;
                if (switchEnabled0) {
                    switchEnabledVISIBLEGONE = View.VISIBLE;
                }
            } else {
                switchEnabledVISIBLEGONE = 0;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> ConfigHost;
                if (config != null) {
                    // read config.host
                    ConfigHost = config.host;
                } else {
                    ConfigHost = null;
                }
                updateRegistration(2, ConfigHost);

                if (ConfigHost != null) {
                    // read config.host.get()
                    configHost = ConfigHost.get();
                } else {
                    configHost = null;
                }
            } else {
                configHost = null;
            }
        } else {
            switchEnabledVISIBLEGONE = 0;
            configHost = null;
            configEnvIndex = null;
        }
        // Each write is guarded by the mask of the bits its value depends on, so the placeholder 0
        // or null set for inputs that did not change never reaches a view.
        if ((dirtyFlags & 0x32L) != 0) {
            this.switchLayout.setVisibility(switchEnabledVISIBLEGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.hostEdit, configHost);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.valueEdit, configEnvIndex);
        }
    }

}
