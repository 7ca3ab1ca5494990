/*
 * Dagger component interface for fragment scope, built from AppComponent and FragmentModule.
 * getActivity exposes the module's Activity, and each inject method fills one fragment type's
 * members.
 */
package com.dravilor.android.di.component;

import android.app.Activity;

import com.dravilor.android.di.provider.FragmentModule;
import com.dravilor.android.di.scope.FragmentScope;
import com.dravilor.android.mine.order.anew.orderList.OrderListFragment;
import com.dravilor.android.mine.order.orderList.ShoppingOrderListFragment;

import dagger.Component;

/**
 * Injects the presenters of the MVP fragments.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Returns the same Activity instance on every call to one component.
     */
    Activity getActivity();

    void inject(OrderListFragment fragment);

    void inject(ShoppingOrderListFragment fragment);
}
