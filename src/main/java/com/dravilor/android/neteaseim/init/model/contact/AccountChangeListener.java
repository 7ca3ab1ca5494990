/*
 * Callbacks receiving account id lists for contacts that were added, removed, updated or otherwise
 * changed.
 */
package com.dravilor.android.neteaseim.init.model.contact;

import java.util.List;

/**
 * 联系人资料变动观察者
 */
public interface AccountChangeListener {
    void onAccountsAdded(List<String> accounts);

    void onAccountsRemoved(List<String> accounts);

    void onAccountsUpdated(List<String> accounts);

    void onAccountsChanged(List<String> accounts);
}
