package com.dravilor.android.widget.sideslip;

/**
 * Keeps track of the one SideslipLayout that is slid open, so opening another or closing from
 * outside closes it.
 */
public class SideslipManager {

    private static final SideslipManager INSTANCE = new SideslipManager();

    private SideslipLayout openLayout;

    public static SideslipManager getInstance() {
        return INSTANCE;
    }

    void setOpen(SideslipLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
        }
        openLayout = layout;
    }

    void clear(SideslipLayout layout) {
        if (openLayout == layout) openLayout = null;
    }

    public void close() {
        if (openLayout != null) {
            openLayout.close();
            openLayout = null;
        }
    }
}
