package com.dravilor.android.neteaseim.settings;

/**
 * 与 session.IMSessionRouter 相同的会话入口
 */
public class IMSessionRouter extends com.dravilor.android.neteaseim.session.IMSessionRouter {
}
