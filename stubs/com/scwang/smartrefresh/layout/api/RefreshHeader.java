// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a header view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
