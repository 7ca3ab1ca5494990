/*
 * Supplies OrderListFragment with its presenter by handing the fragment and a provider of
 * OrderListPresenter to BaseV4MvpFragmentMembersInjector. The null check on the provider applies
 * only when assertions are enabled for this class, while injecting into a null fragment always
 * fails.
 */
package com.dravilor.android.mine.order.anew.orderList;

import com.dravilor.android.base.BaseV4MvpFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderListFragment_MembersInjector implements MembersInjector<OrderListFragment> {
    private final Provider<OrderListPresenter> presenterProvider;
    /**
     * Set once at class load; it is true when assertions are disabled for this class.
     */
    private static final boolean assertionsOff;

    static {
        if (!OrderListFragment_MembersInjector.class.desiredAssertionStatus()){
            assertionsOff=true;
        }else {
            assertionsOff=false;
        }
    }

    /**
     * With assertions enabled, a null provider throws AssertionError. With them disabled, any
     * provider, null included, is stored as is.
     */
    public OrderListFragment_MembersInjector(Provider<OrderListPresenter> presenterProvider) {
        if (!assertionsOff) {
            if (presenterProvider == null) {
                throw new AssertionError();
            } else {
                this.presenterProvider = presenterProvider;
            }
        }else {
            this.presenterProvider = presenterProvider;
        }
    }


    public static MembersInjector<OrderListFragment> create(Provider<OrderListPresenter> presenterProvider) {
        return new OrderListFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(OrderListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }else {
            BaseV4MvpFragmentMembersInjector.injectMembers(instance, presenterProvider);
        }

    }
}
