/*
 * Dagger members injector for ShoppingOrderListFragment. It does no field work itself and hands
 * the fragment and the presenter provider to BaseV4MvpFragmentMembersInjector, so the presenter
 * arrives through the base fragment's injection.
 */
package com.dravilor.android.mine.order.orderList;

import com.dravilor.android.base.BaseV4MvpFragmentMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShoppingOrderListFragmentMembersInjector implements MembersInjector<ShoppingOrderListFragment> {
    private final Provider<OrderListPresenter> presenterProvider;

    public ShoppingOrderListFragmentMembersInjector(Provider<OrderListPresenter> presenterProvider) {
        // Java assert runs only when assertions are enabled, so with them off a null provider is
        // stored without complaint.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(ShoppingOrderListFragment instance) {
        // A null fragment fails here, before the base injector is reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseV4MvpFragmentMembersInjector.injectMembers(instance, presenterProvider);
    }

    public static MembersInjector<ShoppingOrderListFragment> create(Provider<OrderListPresenter> presenterProvider) {
        return new ShoppingOrderListFragmentMembersInjector(presenterProvider);
    }
}
