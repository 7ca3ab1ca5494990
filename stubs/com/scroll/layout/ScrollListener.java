// Replacement for the scroll-tab helper library's listener (not served by Maven): a tab holder that
// also hears the scroll state of the page it listens to.
package com.scroll.layout;

import com.scroll.tab.ScrollTabHolder;

public interface ScrollListener extends ScrollTabHolder {
    void onScrollStateChanged(int scrollState);
}
