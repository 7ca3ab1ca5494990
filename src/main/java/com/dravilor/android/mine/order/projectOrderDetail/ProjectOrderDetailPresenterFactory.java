/*
 * Dagger Factory that builds a new ProjectOrderDetailPresenter on every get() call. create()
 * returns one shared, stateless factory instance, and no dependencies are injected.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import dagger.internal.Factory;

public final class ProjectOrderDetailPresenterFactory implements Factory<ProjectOrderDetailPresenter> {
    private static final ProjectOrderDetailPresenterFactory INSTANCE = new ProjectOrderDetailPresenterFactory();

    @Override
    public ProjectOrderDetailPresenter get() {
        return createPresenter();
    }

    public ProjectOrderDetailPresenter createPresenter() {
        return new ProjectOrderDetailPresenter();
    }

    public static Factory<ProjectOrderDetailPresenter> create() {
        return INSTANCE;
    }
}
