/*
 * Supplies ShoppingOrderDetailPresenter instances to Dagger: create returns one shared factory
 * object, and each get call builds a new presenter through the no-argument constructor.
 */
package com.dravilor.android.mine.order.shoppingOrderDetail;

import dagger.internal.Factory;

public final class ShoppingOrderDetailPresenter_Factory implements Factory<ShoppingOrderDetailPresenter> {
  private static final ShoppingOrderDetailPresenter_Factory INSTANCE = new ShoppingOrderDetailPresenter_Factory();

  @Override
  public ShoppingOrderDetailPresenter get() {
    return newShoppingOrderDetailPresenter();
  }

  public ShoppingOrderDetailPresenter newShoppingOrderDetailPresenter() {
    return new ShoppingOrderDetailPresenter();
  }

  public static Factory<ShoppingOrderDetailPresenter> create() {
    return INSTANCE;
  }
}
