/*
 * Dagger factory whose single static INSTANCE is returned by create(). Each get() builds a new
 * OrderListPresenter rather than reusing one.
 */
package com.dravilor.android.mine.order.orderList;

import dagger.internal.Factory;

public final class OrderListPresenter_Factory implements Factory<OrderListPresenter> {
    private static final OrderListPresenter_Factory INSTANCE = new OrderListPresenter_Factory();

    @Override
    public OrderListPresenter get() {    
      return createPresenter();
  }
    public OrderListPresenter createPresenter(){
        return new OrderListPresenter();
    }

    public static Factory<OrderListPresenter> create() {
        return INSTANCE;
    }
}
