/*
 * Wraps one mutable boolean in a Flag object so several holders can read and change the same flag
 * by reference.
 */
package com.dravilor.android.router.common.holder;

/**
 * 用于传递临时标识
 */
public class FlagHolder {
    /**
     * 标志,base Flag
     */
    public static class Flag {
        public boolean enabled;

        public Flag(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
