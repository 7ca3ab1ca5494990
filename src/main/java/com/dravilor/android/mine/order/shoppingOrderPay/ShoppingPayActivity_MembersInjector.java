/*
 * Injects the presenter into a ShoppingPayActivity by passing the instance and the held presenter
 * provider to BaseMvpActivityMembersInjector. A null activity raises NullPointerException. The
 * provider's null check is an assert, so it runs only when assertions are enabled.
 */
package com.dravilor.android.mine.order.shoppingOrderPay;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShoppingPayActivity_MembersInjector implements MembersInjector<ShoppingPayActivity> {
  private final Provider<ShoppingPayPresenter> presenterProvider;

  public ShoppingPayActivity_MembersInjector(Provider<ShoppingPayPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShoppingPayActivity> create(Provider<ShoppingPayPresenter> presenterProvider) {  
      return new ShoppingPayActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShoppingPayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivityMembersInjector.injectMembers(instance, presenterProvider);
  }

}
