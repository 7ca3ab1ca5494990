/*
 * Same public toolbar fields as BaseActivity2, passed to UI.setToolBar.
 */
package com.dravilor.android.neteaseim.common.activity;

public class ToolBarOptions extends BaseActivity2 {
}
