/*
 * Two load kinds: REFRESH has ordinal 0, BOTTOM_LOAD_MORE ordinal 1.
 */
package com.dravilor.mobile.refresh;

public enum LoadType {
    /**
     * 刷新
     */
    REFRESH,
    /***
     * 加载更多
     */
    BOTTOM_LOAD_MORE



}
