package com.dravilor.android.neteaseim.business.session.item;

import java.io.Serializable;

/**
 * 输入面板“更多”里的一项
 */
public abstract class SessionMessageItem implements Serializable {
}
