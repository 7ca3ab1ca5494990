/*
 * Gives the order-detail screen its presenter by passing a presenter provider to the shared MVP
 * activity injector; create is a static factory that wraps the provider in a new injector.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectOrderDetailActivity_MembersInjector implements MembersInjector<ProjectOrderDetailActivity> {
  private final Provider<ProjectOrderDetailPresenter> presenterProvider;

  public ProjectOrderDetailActivity_MembersInjector(
      Provider<ProjectOrderDetailPresenter> presenterProvider) {
    // This check only runs when Java assertions are enabled; otherwise a null provider is stored
    // as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProjectOrderDetailActivity> create(
      Provider<ProjectOrderDetailPresenter> presenterProvider) {
    return new ProjectOrderDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProjectOrderDetailActivity instance) {
    if (instance == null) {
      // A null target fails immediately here rather than inside the base injector.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter itself is obtained and assigned by BaseMvpActivityMembersInjector, not in this
    // class.
    BaseMvpActivityMembersInjector.injectMembers(instance, presenterProvider);
  }
}
