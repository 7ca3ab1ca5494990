/*
 * Dagger members injector for OrderDetailActivity: it holds the presenter provider and hands it,
 * with the activity, to BaseMvpActivityMembersInjector, which performs the injection.
 */
package com.dravilor.android.mine.order.anew.orderDetail;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailActivity_MembersInjector implements MembersInjector<OrderDetailActivity> {
  private final Provider<OrderDetailPresenterImpl> presenterProvider;

  public OrderDetailActivity_MembersInjector(Provider<OrderDetailPresenterImpl> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderDetailActivity> create(Provider<OrderDetailPresenterImpl> presenterProvider) {
      return new OrderDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderDetailActivity instance) {
    // A null activity fails fast with a NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivityMembersInjector.injectMembers(instance, presenterProvider);
  }
}
