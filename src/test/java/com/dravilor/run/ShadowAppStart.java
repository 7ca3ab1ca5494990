package com.dravilor.run;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * A start of the app finds the configs an earlier start kept: once the app's onCreate has registered
 * its components and calls Android's own Application.onCreate, before it sets up its environment and
 * Weex, the Weex host's saved copy names the server stand-in (ServerSetup.pointWeexHost). Otherwise
 * Robolectric's ShadowApplication. Named in robolectric.properties for every test and the run command.
 */
@Implements(Application.class)
public class ShadowAppStart extends ShadowApplication {

    @Implementation
    protected void onCreate() {
        ServerSetup.pointWeexHost();
    }
}
