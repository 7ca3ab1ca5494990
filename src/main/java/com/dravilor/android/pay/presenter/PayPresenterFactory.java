/*
 * Supplies PayPresenter to dependency injection through one shared factory whose get builds a new
 * presenter each call.
 */
package com.dravilor.android.pay.presenter;

import dagger.internal.Factory;

public final class PayPresenterFactory implements Factory<PayPresenter> {

    private static final PayPresenterFactory INSTANCE = new PayPresenterFactory();

    @Override
    public PayPresenter get() {
        return new PayPresenter();
    }

    public static Factory<PayPresenter> create() {
        return INSTANCE;
    }
}
