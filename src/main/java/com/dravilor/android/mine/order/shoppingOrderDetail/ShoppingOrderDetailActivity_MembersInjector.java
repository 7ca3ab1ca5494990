/*
 * Dagger members injector that gives the detail activity its presenter. create wraps the presenter
 * provider. injectMembers rejects a null activity with a NullPointerException, then hands the
 * activity and provider to BaseMvpActivityMembersInjector, which sets mPresenter.
 */
package com.dravilor.android.mine.order.shoppingOrderDetail;

import javax.inject.Provider;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;

import dagger.MembersInjector;

public final class ShoppingOrderDetailActivity_MembersInjector implements MembersInjector<ShoppingOrderDetailActivity> {
  private final Provider<ShoppingOrderDetailPresenter> mPresenterProvider;

  public ShoppingOrderDetailActivity_MembersInjector(
      Provider<ShoppingOrderDetailPresenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShoppingOrderDetailActivity> create(
      Provider<ShoppingOrderDetailPresenter> mPresenterProvider) {
    return new ShoppingOrderDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShoppingOrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivityMembersInjector.injectMembers(instance, mPresenterProvider);
  }
}
