/*
 * Dagger members injector for LogisticsMngActivity: it keeps the presenter provider and, on
 * injectMembers, hands the activity and that provider to the base activity injector.
 */
package com.dravilor.android.mine.creatorCenter.ui;

import com.dravilor.android.base.BaseMvpActivityMembersInjector;
import com.dravilor.android.mine.creatorCenter.presenter.LogisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogisticsMngActivity_MembersInjector implements MembersInjector<LogisticsMngActivity> {
    private final Provider<LogisticsPresenter> presenterProvider;

    private static final boolean $assertionsOff;

    static {
        // With this flag true, the constructor's null check on the provider is skipped, so a null
        // provider is stored without error.
        $assertionsOff = true;
    }

    public LogisticsMngActivity_MembersInjector(Provider<LogisticsPresenter> presenterProvider) {
        if (!$assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LogisticsMngActivity> create(Provider<LogisticsPresenter> presenterProvider) {
        return new LogisticsMngActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LogisticsMngActivity instance) {
        // A null activity is rejected here, before the base injector is reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseMvpActivityMembersInjector.injectMembers(instance, this.presenterProvider);
        }
    }
}
