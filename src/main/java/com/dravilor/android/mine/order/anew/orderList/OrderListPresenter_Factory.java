/*
 * Supplies OrderListPresenter objects. create() always returns the one shared factory, and get()
 * builds a new presenter on each call.
 */
package com.dravilor.android.mine.order.anew.orderList;

import dagger.internal.Factory;

public final class OrderListPresenter_Factory implements Factory<OrderListPresenter> {
    private static final OrderListPresenter_Factory INSTANCE = new OrderListPresenter_Factory();

    public OrderListPresenter_Factory() {

    }

    @Override
    public OrderListPresenter get() {
        // Nothing is cached, so each call returns a separate presenter with no view attached.
        return newInstance();
    }

    public OrderListPresenter newInstance() {
        return new OrderListPresenter();
    }

    public static Factory<OrderListPresenter> create(){
        return INSTANCE;
    }
}
