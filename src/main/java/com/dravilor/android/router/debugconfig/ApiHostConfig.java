package com.dravilor.android.router.debugconfig;

import android.databinding.ObservableField;

/**
 * Custom API host inputs of SwitchAPIHostActivity: whether the custom row is chosen, its ip (host)
 * and port (envIndex, 0 shown empty).
 */
public class ApiHostConfig {
    public final ObservableField<Boolean> enabled = new ObservableField<>(false);
    public final ObservableField<String> host = new ObservableField<>();
    public final ObservableField<Integer> envIndex = new ObservableField<>(0);
}
