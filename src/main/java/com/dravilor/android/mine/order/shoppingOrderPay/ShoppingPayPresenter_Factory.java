/*
 * Supplies ShoppingPayPresenter instances to Dagger: create returns one shared factory, and each
 * get builds a new presenter through the no-argument constructor.
 */
package com.dravilor.android.mine.order.shoppingOrderPay;

import dagger.internal.Factory;

public final class ShoppingPayPresenter_Factory implements Factory<ShoppingPayPresenter> {
  private static final ShoppingPayPresenter_Factory INSTANCE = new ShoppingPayPresenter_Factory();

  @Override
  public ShoppingPayPresenter get() {
    return newShoppingPayPresenter();
  }

  public ShoppingPayPresenter newShoppingPayPresenter() {
    return new ShoppingPayPresenter();
  }

  public static Factory<ShoppingPayPresenter> create() {
    return INSTANCE;
  }
}
