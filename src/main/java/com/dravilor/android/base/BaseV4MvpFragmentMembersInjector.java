/*
 * Dagger members injector for BaseV4MvpFragment. Each injectMembers call assigns the @Inject
 * mPresenter field whatever the supplied Provider returns. The instance method rejects a null
 * target with NullPointerException; the static overload does the same assignment without that
 * check.
 */
package com.dravilor.android.base;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseV4MvpFragmentMembersInjector<T extends MvpPresenter>
    implements MembersInjector<BaseV4MvpFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseV4MvpFragmentMembersInjector(Provider<T> mPresenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored and
    // fails at the first injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends MvpPresenter> MembersInjector<BaseV4MvpFragment<T>> create(Provider<T> mPresenterProvider) {
    return new BaseV4MvpFragmentMembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseV4MvpFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends MvpPresenter> void injectMembers(BaseV4MvpFragment<T> instance, Provider<T> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
