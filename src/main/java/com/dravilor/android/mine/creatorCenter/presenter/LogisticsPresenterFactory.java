package com.dravilor.android.mine.creatorCenter.presenter;

import dagger.internal.d_2;

/**
 * Holds no state, so one shared factory instance serves every caller.
 */
public final class LogisticsPresenterFactory implements d_2<LogisticsPresenter> {
    private static final LogisticsPresenterFactory INSTANCE = new LogisticsPresenterFactory();

    @Override
    public LogisticsPresenter b() {
        return newLogisticsPresenter();
    }

    public LogisticsPresenter newLogisticsPresenter() {
        return new LogisticsPresenter();
    }

    public static d_2<LogisticsPresenter> create() {
        return INSTANCE;
    }
}
