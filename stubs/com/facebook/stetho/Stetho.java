// Stand-in for Stetho (Chrome devtools bridge): the debug bridge is not rebuilt; initializing does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
