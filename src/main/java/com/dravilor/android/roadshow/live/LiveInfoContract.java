/*
 * Defines the two sides of the live-info screen. The presenter loads a project's role and live
 * details by project id. The view receives loading, failure, toast, error and data callbacks, and
 * keeps each request's Disposable through addSubscription.
 */
package com.dravilor.android.roadshow.live;

import android.content.Context;

import com.dravilor.mobile.model.bean.LiveInfoBean;

public class LiveInfoContract {
    interface View2 {
        Context getContext();

        void showLoading();

        void hideStateView();

        void showLoadFailed();

        void showLiveInfo(LiveInfoBean item);

        void showToast(String code, String msg);

        void onRoleLoaded(String role);

        void showError(String code, String msg);

        void addSubscription(io.reactivex.disposables.Disposable item);
    }

    interface Presenter {
        void loadLiveInfo(String projectId);

        void loadLiveRole(String projectId);
    }
}
