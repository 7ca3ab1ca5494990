package com.dravilor.android.push;

import com.igexin.sdk.PushService;

/**
 * Getui push service of the app, handed to PushManager.initialize.
 */
public class GPushService extends PushService {
}
