/*
 * Declares the two interfaces the road show manager screen and its presenter talk through: the
 * view asks the presenter to save or forbid, and the presenter reports each outcome back through
 * the view's callbacks.
 */
package com.dravilor.android.roadshow.manger;

import android.content.Context;
import android.support.annotation.IntRange;

import com.dravilor.mobile.model.bean.LiveInfoBean;

/**
 * Road show contract
 */

public class LiveInfoContract {

    interface LiveInfoView {
        void onSaveSuccess(LiveInfoBean.Data data);
        void onSaveError(String code, String errorMessage);
        void onForbidSuccess();
        void onForbidError(String code, String errorMessage);
        Context getContext();

        void addSubscription(io.reactivex.disposables.Disposable disposable);
    }

    interface LiveInfoPresenter {
        void save(LiveInfoPresenterImpl.LiveInfoParams params);

        /**
         * The annotation limits activityStatus to 1 or 2; the fragment passes 1.
         */
        void forbid(String projectId, @IntRange(from = 1, to = 2) int activityStatus);
    }
}
