// Replacement for the PullLeftToRefreshLayout library (com.android.yzl, not served): hears whether a
// drag of the list is going on (true when it starts, false when it ends).
package com.android.yzl.lib;

public interface OnScrollListener {
    void onScrollStateChanged(boolean dragging);
}
