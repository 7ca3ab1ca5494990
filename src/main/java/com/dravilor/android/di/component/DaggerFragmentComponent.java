/*
 * Implements FragmentComponent the same way as the activity component. The Builder collects a
 * FragmentModule and an AppComponent, and build throws IllegalStateException if either is missing.
 * initialize builds a cached Activity provider and one members injector per fragment type. Each
 * inject call then delegates to the injector for its type.
 */
package com.dravilor.android.di.component;

import android.app.Activity;

import com.dravilor.android.di.provider.FragmentModule;
import com.dravilor.android.di.provider.FragmentProvidesFactory;
import com.dravilor.android.mine.order.anew.orderList.OrderListFragment;
import com.dravilor.android.mine.order.anew.orderList.OrderListFragment_MembersInjector;
import com.dravilor.android.mine.order.anew.orderList.OrderListPresenter_Factory;
import com.dravilor.android.mine.order.orderList.ShoppingOrderListFragment;
import com.dravilor.android.mine.order.orderList.ShoppingOrderListFragmentMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * DoubleCheck caches the first Activity from FragmentModule's factory and returns it on every
   * later getActivity.
   */
  private Provider<Activity> provideActivityProvider;

  private MembersInjector<OrderListFragment> orderListFragmentMembersInjector;

  private MembersInjector<ShoppingOrderListFragment> shoppingOrderListFragmentMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentProvidesFactory.create(builder.fragmentModule));
    this.orderListFragmentMembersInjector =
        OrderListFragment_MembersInjector.create(OrderListPresenter_Factory.create());
    // Two factories share the simple name OrderListPresenter_Factory. This one is written fully
    // qualified because the import already names the one in anew.orderList.
    this.shoppingOrderListFragmentMembersInjector =
        ShoppingOrderListFragmentMembersInjector.create(
            com.dravilor.android.mine.order.orderList.OrderListPresenter_Factory.create());
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(OrderListFragment fragment) {
    orderListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ShoppingOrderListFragment fragment) {
    shoppingOrderListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * fragmentModule is checked before appComponent, so when both are missing the message names
     * FragmentModule.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
