/*
 * Injects a PayPresenter from the given provider into a LocalPayActivity by delegating to
 * BaseMvpActivityMembersInjector; create wraps a provider in a new injector.
 */
package com.dravilor.android.pay.ui;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;
import com.dravilor.android.pay.presenter.PayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayActivityMembersInjector implements MembersInjector<LocalPayActivity> {

    private final Provider<PayPresenter> presenterProvider;

    public PayActivityMembersInjector(Provider<PayPresenter> presenterProvider) {
        // This assert runs only when assertions are enabled, so a null provider can otherwise get
        // through.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LocalPayActivity> create(Provider<PayPresenter> presenterProvider) {
        return new PayActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LocalPayActivity instance) {
        // A null activity is rejected here, before the shared base injector is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseMvpActivityMembersInjector.injectMembers(instance, this.presenterProvider);
        }
    }
}
