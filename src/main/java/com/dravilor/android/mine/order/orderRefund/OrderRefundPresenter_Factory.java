package com.dravilor.android.mine.order.orderRefund;

import dagger.internal.d_2;

/**
 * Dagger factory for the presenter. The presenter needs no dependencies, so one shared factory
 * instance serves every request, and each call builds a new presenter.
 */
public final class OrderRefundPresenter_Factory implements d_2<OrderRefundPresenter> {
    private static final OrderRefundPresenter_Factory INSTANCE = new OrderRefundPresenter_Factory();

    @Override
    public OrderRefundPresenter b() {
        return newInstance();
    }

    public static d_2<OrderRefundPresenter> create() {
        return INSTANCE;
    }

    public OrderRefundPresenter newInstance() {
        return new OrderRefundPresenter();
    }
}
