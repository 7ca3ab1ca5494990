/*
 * Implements ActivityComponent. A Builder collects an ActivityModule and an AppComponent, and
 * build refuses to proceed without either. The private constructor runs initialize once to wire
 * the Activity provider and every members injector. After that, each inject call hands the
 * activity to the injector made for its type, and getActivity reads the cached provider. The
 * component keeps no other state, so one instance can inject several activities of the listed
 * types.
 */
package com.dravilor.android.di.component;

import android.app.Activity;

import com.dravilor.android.di.provider.ActivityModule;
import com.dravilor.android.di.provider.ActivityProvidesFactory;
import com.dravilor.android.mine.creatorCenter.presenter.LogisticsPresenterFactory;
import com.dravilor.android.mine.creatorCenter.ui.LogisticsMngActivity;
import com.dravilor.android.mine.creatorCenter.ui.LogisticsMngActivity_MembersInjector;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailActivity;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailActivity_MembersInjector;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailPresenterImpl_Factory;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity_MembersInjector;
import com.dravilor.android.mine.order.orderRefund.OrderRefundPresenter_Factory;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity_MembersInjector;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailPresenterFactory;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity_MembersInjector;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailPresenter_Factory;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity_MembersInjector;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayPresenter_Factory;
import com.dravilor.android.pay.presenter.PayPresenterFactory;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.pay.ui.PayActivityMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wrapped in DoubleCheck, so the module's factory runs on the first get, and later gets return
   * that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * There is one injector per activity type. Each is built from a factory whose create takes no
   * arguments, so those factories take nothing from either module.
   */
  private MembersInjector<LocalPayActivity> localPayActivityMembersInjector;

  private MembersInjector<ProjectOrderDetailActivity> projectOrderDetailActivityMembersInjector;

  private MembersInjector<OrderDetailActivity> orderDetailActivityMembersInjector;

  private MembersInjector<ShoppingOrderDetailActivity> shoppingOrderDetailActivityMembersInjector;

  private MembersInjector<ShoppingPayActivity> shoppingPayActivityMembersInjector;

  private MembersInjector<OrderRefundActivity> orderRefundActivityMembersInjector;

  private MembersInjector<LogisticsMngActivity> logisticsMngActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked both inputs.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // builder.activityModule is non-null here because build checked it before calling the
    // constructor.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityProvidesFactory.create(builder.activityModule));
    // LocalPayActivity's injector is PayActivityMembersInjector, which does not follow the
    // Activity_MembersInjector naming that the others use.
    this.localPayActivityMembersInjector =
        PayActivityMembersInjector.create(PayPresenterFactory.create());
    this.projectOrderDetailActivityMembersInjector =
        ProjectOrderDetailActivity_MembersInjector.create(ProjectOrderDetailPresenterFactory.create());
    this.orderDetailActivityMembersInjector =
        OrderDetailActivity_MembersInjector.create(OrderDetailPresenterImpl_Factory.create());
    this.shoppingOrderDetailActivityMembersInjector =
        ShoppingOrderDetailActivity_MembersInjector.create(ShoppingOrderDetailPresenter_Factory.create());
    this.shoppingPayActivityMembersInjector =
        ShoppingPayActivity_MembersInjector.create(ShoppingPayPresenter_Factory.create());
    this.orderRefundActivityMembersInjector =
        OrderRefundActivity_MembersInjector.create(OrderRefundPresenter_Factory.create());
    this.logisticsMngActivityMembersInjector =
        LogisticsMngActivity_MembersInjector.create(LogisticsPresenterFactory.create());
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(LocalPayActivity activity) {
    localPayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProjectOrderDetailActivity activity) {
    projectOrderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderDetailActivity activity) {
    orderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShoppingOrderDetailActivity activity) {
    shoppingOrderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShoppingPayActivity activity) {
    shoppingPayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderRefundActivity activity) {
    orderRefundActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LogisticsMngActivity activity) {
    logisticsMngActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters must be called, in any order, before build. Each returns this, so calls chain.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing type, for example "...ActivityModule must be
     * set".
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails at
      // the setter rather than at build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Required by build. A null argument is rejected here, as with activityModule.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
