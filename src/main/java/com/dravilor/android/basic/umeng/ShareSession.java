package com.dravilor.android.basic.umeng;

/**
 * Share callbacks: start, success, cancel and error; cancel and error receive a message.
 */
public interface ShareSession {

    public void onShareStart();

    public void onShareCancel(String message);

    public void onShareSuccess();

    public void onShareError(String message);
}
