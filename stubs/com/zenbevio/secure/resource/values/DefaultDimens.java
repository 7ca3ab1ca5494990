// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.secure.resource.values;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in values the pay screens fall back to when CustomConfig.properties has none (the app
 * ships none of these screens, so the table is empty).
 */
public class DefaultDimens {
    private static final DefaultDimens INSTANCE = new DefaultDimens();

    public final Map<String, Object> values = new HashMap<>();

    public static DefaultDimens getInstance() {
        return INSTANCE;
    }
}
