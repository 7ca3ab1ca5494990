/*
 * Dagger provider for LogisticsPresenter: create() always returns the one shared factory, but each
 * get() builds a new presenter, so injections do not share a presenter.
 */
package com.dravilor.android.mine.creatorCenter.presenter;

import dagger.internal.Factory;

public final class LogisticsPresenterFactory implements Factory<LogisticsPresenter> {
    private static final LogisticsPresenterFactory INSTANCE = new LogisticsPresenterFactory();

    @Override
    public LogisticsPresenter get() {
        return newLogisticsPresenter();
    }

    public LogisticsPresenter newLogisticsPresenter() {
        return new LogisticsPresenter();
    }

    public static Factory<LogisticsPresenter> create() {
        return INSTANCE;
    }
}
