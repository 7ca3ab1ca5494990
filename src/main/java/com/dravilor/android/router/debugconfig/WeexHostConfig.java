package com.dravilor.android.router.debugconfig;

import android.databinding.ObservableField;

/**
 * Custom Weex host inputs of SwitchWeexHostActivity: whether the custom row is chosen, its ip (host)
 * and port (envIndex).
 */
public class WeexHostConfig {
    public final ObservableField<Boolean> enabled = new ObservableField<>(false);
    public final ObservableField<String> host = new ObservableField<>();
    public final ObservableField<String> envIndex = new ObservableField<>();
}
