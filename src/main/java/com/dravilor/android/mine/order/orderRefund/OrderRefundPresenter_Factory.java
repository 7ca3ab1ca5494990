/*
 * Supplies presenters for injection: create always returns one shared factory, and each get call
 * builds a new OrderRefundPresenter, so no two injections share a presenter.
 */
package com.dravilor.android.mine.order.orderRefund;

import dagger.internal.Factory;

public final class OrderRefundPresenter_Factory implements Factory<OrderRefundPresenter> {
    private static final OrderRefundPresenter_Factory INSTANCE = new OrderRefundPresenter_Factory();

    @Override
    public OrderRefundPresenter get() {
        return newInstance();
    }

    public static Factory<OrderRefundPresenter> create() {
        return INSTANCE;
    }

    public OrderRefundPresenter newInstance() {
        return new OrderRefundPresenter();
    }
}
