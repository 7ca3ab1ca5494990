/*
 * Dagger component interface for activity scope. It needs AppComponent and ActivityModule to be
 * built and exposes the module's Activity through getActivity. Each inject method fills the
 * injected members of one activity type.
 */
package com.dravilor.android.di.component;

import android.app.Activity;

import com.dravilor.android.di.provider.ActivityModule;
import com.dravilor.android.di.scope.ActivityScope;
import com.dravilor.android.mine.creatorCenter.ui.LogisticsMngActivity;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailActivity;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;

import dagger.Component;

/**
 * Injects the presenters of the MVP activities.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Returns the same scoped Activity instance on every call to one component.
     */
    Activity getActivity();

    /**
     * Dagger produces an injector only for the activity types listed in these methods.
     */
    void inject(LocalPayActivity activity);

    void inject(ProjectOrderDetailActivity activity);

    void inject(OrderDetailActivity activity);

    void inject(ShoppingOrderDetailActivity activity);

    void inject(ShoppingPayActivity activity);

    void inject(OrderRefundActivity activity);

    void inject(LogisticsMngActivity activity);
}
