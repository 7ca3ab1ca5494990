// Replacement for the scroll-tab helper library's tab holder (not served by Maven): a tab page whose
// list scroll is reported with the page's position.
package com.scroll.tab;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
