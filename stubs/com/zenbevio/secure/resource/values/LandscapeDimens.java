// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.secure.resource.values;

import java.util.HashMap;
import java.util.Map;

/**
 * Dimensions (dp) of the pay screens by dimension id for this screen class (the app ships none of
 * these screens, so the table is empty).
 */
public class LandscapeDimens {
    private static final LandscapeDimens INSTANCE = new LandscapeDimens();

    public final Map<Integer, Integer> values = new HashMap<>();

    public static LandscapeDimens getInstance() {
        return INSTANCE;
    }
}
