/*
 * Two string constants, each spelled exactly like its field name.
 */
package com.billy.android.keys;

public interface MsgCenterKeys {
    String msgCenter = "msgCenter";
    String gotoMsgCenter = "gotoMsgCenter";
}
