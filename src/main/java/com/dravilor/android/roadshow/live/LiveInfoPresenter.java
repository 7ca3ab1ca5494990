/*
 * Runs the screen's two network loads and routes their results to the view. loadLiveRole shows the
 * loading state and passes the role string to onRoleLoaded on success. loadLiveInfo hides the
 * state view and passes the full response to showLiveInfo. Each request's Disposable is handed to
 * the view, and any failure puts the view into its load-failed state.
 */
package com.dravilor.android.roadshow.live;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LiveInfoBean;
import com.dravilor.mobile.model.bean.LiveRoleBean;

public class LiveInfoPresenter implements LiveInfoContract.Presenter {
    private LiveInfoContract.View2 view;
    /**
     * Holds the most recent successful live-info response; it is written only in loadLiveInfo's
     * success callback.
     */
    private LiveInfoBean liveInfo;

    LiveInfoPresenter(LiveInfoContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadLiveInfo(String projectId) {
        // Shows no loading state of its own, so a reload after the manager screen returns keeps
        // the current content visible until the response arrives.
        view.addSubscription(MainHttp.getLiveInfo2(projectId, new ResultCallback<LiveInfoBean>() {
            @Override
            public void onSuccess(LiveInfoBean liveInfoResponse) {
                view.hideStateView();
                liveInfo = liveInfoResponse;
                view.showLiveInfo(liveInfo);
            }

            @Override
            public void onError(String errorCode, String error) {
                view.showLoadFailed();
                // The error code and message both go to showToast.
                view.showToast(errorCode, error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void loadLiveRole(String projectId) {
        // Loading is shown here because the role request is the first step of each full load or
        // retry.
        view.showLoading();
        view.addSubscription(MainHttp.getLiveRoleInfo(projectId, new ResultCallback<LiveRoleBean>() {
            @Override
            public void onSuccess(LiveRoleBean liveRoleResponse) {
                view.onRoleLoaded(liveRoleResponse.data);
            }

            @Override
            public void onError(String errorCode, String error) {
                view.showLoadFailed();
                // Unlike loadLiveInfo, failures go to showError, so the view can react to specific
                // error codes.
                view.showError(errorCode, error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
