/*
 * Sets two inherited BaseActivity2 fields in an instance initializer: the back drawable becomes
 * the navigation icon and showNavigate is turned on.
 */
package com.dravilor.android.neteaseim.notify;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.common.activity.BaseActivity2;

public class BackButtonActivity extends BaseActivity2 {
    {
        navigateIconId = R.drawable.top_back;
        showNavigate = true;
    }
}
