/*
 * A final class with no fields and only a public no-argument constructor.
 */
package com.billy.android.keys;

public final class PlaceholderKeys {
    public PlaceholderKeys() {
    }
}
