/*
 * Dagger factory for OrderDetailPresenterImpl: create() returns one shared stateless factory, and
 * each get() builds a new presenter through the no-argument constructor.
 */
package com.dravilor.android.mine.order.anew.orderDetail;

import dagger.internal.Factory;

public final class OrderDetailPresenterImpl_Factory implements Factory<OrderDetailPresenterImpl> {
  private static final OrderDetailPresenterImpl_Factory INSTANCE = new OrderDetailPresenterImpl_Factory();

  @Override
  public OrderDetailPresenterImpl get() {
    return new OrderDetailPresenterImpl();
  }

  public static Factory<OrderDetailPresenterImpl> create() {
    return INSTANCE;
  }
}
