/*
 * Row callback shared by both holders; onItemClick has an empty body.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import com.dravilor.mobile.model.response.HXHistoryResp;

public class HxItemListener {
    void onItemClick(HXHistoryResp.Result item, int position) {

    }
}
