/*
 * Applies the presenter provider to an OrderRefundActivity by delegating to
 * BaseMvpActivityMembersInjector; the constructor and create only store the provider for that
 * call.
 */
package com.dravilor.android.mine.order.orderRefund;

import javax.inject.Provider;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;

import dagger.MembersInjector;

public final class OrderRefundActivity_MembersInjector implements MembersInjector<OrderRefundActivity> {
    private final Provider<OrderRefundPresenter> presenterProvider;

    public OrderRefundActivity_MembersInjector(Provider<OrderRefundPresenter> presenterProvider) {
        // This check runs only when Java assertions are enabled, so a null provider is otherwise
        // stored as it is.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<OrderRefundActivity> create(Provider<OrderRefundPresenter> presenterProvider) {
        return new OrderRefundActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(OrderRefundActivity instance) {
        // A null activity fails here, before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseMvpActivityMembersInjector.injectMembers(instance, presenterProvider);
    }

}
