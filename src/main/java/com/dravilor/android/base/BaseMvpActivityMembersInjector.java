/*
 * Dagger members injector for BaseMvpActivity. Each injectMembers call assigns the @Inject
 * mPresenter field whatever the supplied Provider returns. The instance method rejects a null
 * target with NullPointerException; the static overload does the same assignment without that
 * check.
 */
package com.dravilor.android.base;

import dagger.MembersInjector;

public final class BaseMvpActivityMembersInjector<T extends MvpPresenter>
    implements MembersInjector<BaseMvpActivity<T>> {
  private final javax.inject.Provider<T> mPresenterProvider;

  public BaseMvpActivityMembersInjector(javax.inject.Provider<T> mPresenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored and
    // fails at the first injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends MvpPresenter> MembersInjector<BaseMvpActivity<T>> create(javax.inject.Provider<T> mPresenterProvider) {
    return new BaseMvpActivityMembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends MvpPresenter> void injectMembers(BaseMvpActivity<T> instance, javax.inject.Provider<T> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
