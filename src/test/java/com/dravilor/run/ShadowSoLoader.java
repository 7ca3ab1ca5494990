package com.dravilor.run;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host (Robolectric) has no native library folder, so Fresco's SoLoader finds nothing to set up:
 * its init does nothing here. Named in robolectric.properties for every test and the run command.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
