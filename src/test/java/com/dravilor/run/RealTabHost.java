package com.dravilor.run;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts each tab's indicator in the TabHost itself, not in its
 * TabWidget, where the app's tab listeners (MainActivity.initListeners) look for them: with these
 * empty shadows TabHost and its TabSpec run as Android's own, so the tabs can be tapped. Named in
 * robolectric.properties for every test and the run command.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
