/*
 * Callback that receives the module name of a clicked home-page module.
 */
package com.dravilor.android.main.home.view;

import com.dravilor.mobile.model.bean.HomeDataV4Bean;

public interface OnModuleClickListener {
    void onModuleClick(HomeDataV4Bean.ModuleName moduleName);
}
