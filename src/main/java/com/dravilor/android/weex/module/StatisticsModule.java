package com.dravilor.android.weex.module;

import com.dravilor.android.tools.PageStatCollector;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex module "StatisticsModule": the page trail of the open activities.
 */
public class StatisticsModule extends WXModule {

    @JSMethod(uiThread = false)
    public String getStatData() {
        return PageStatCollector.getInstance().getStatData();
    }
}
