/*
 * Callback that receives the accounts whose user info changed.
 */
package com.dravilor.android.neteaseim.userinfo;

import java.util.List;

/**
 * 用户信息更新监听器
 *
 */

public interface UserInfoChangeListener {
    void onUserInfoChanged(List<String> account);
}
