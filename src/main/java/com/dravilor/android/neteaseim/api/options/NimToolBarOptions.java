/*
 * Toolbar settings preset with the back drawable as the navigation icon and the navigation button
 * shown.
 */
package com.dravilor.android.neteaseim.api.options;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.common.activity.ToolBarOptions;

/**
 * 云信界面默认的顶栏：带返回按钮
 */
public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        navigateIconId = R.drawable.top_back;
        showNavigate = true;
    }
}
