package com.dravilor.android.router;

/**
 * Ids of the bindable properties and variables of the router module's data bindings.
 */
public class BindingIds {
    public static final int title = 9;
}
