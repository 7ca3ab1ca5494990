package com.dravilor.android.base;

import com.dravilor.android.router.base.BFragmentActivity;

/**
 * Base activity of the app's own screens.
 */
public abstract class BaseFragmentActivity extends BFragmentActivity {
}
