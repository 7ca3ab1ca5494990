/*
 * Presenter contract: the base screens call attachView when created and detachView when destroyed.
 */
package com.dravilor.android.base;

public interface MvpPresenter<T extends MvpView> {

    void attachView(T view);

    void detachView();

}
