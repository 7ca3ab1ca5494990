/*
 * Turns the logistics screen's requests into MainHttp calls and routes each callback to the
 * attached view. Every request is registered through view.addSubscription, so attachView has to
 * run before any load method, and all callbacks share the one view field. Support-item and
 * tracking-number requests open the view's loading dialog first and close it in onFinish, while
 * the paged order request leaves progress to the view's refresh layout. Order-request failures go
 * to showError; the other two requests report failures only as a toast.
 */
package com.dravilor.android.mine.creatorCenter.presenter;

import com.dravilor.android.mine.creatorCenter.contract.LogisticsContract;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LogisticsOrderBean;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.UpdateTrackNumberBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

import javax.inject.Inject;

/**
 * 物流管理页
 */

public class LogisticsPresenter implements LogisticsContract.Presenter {
    private LogisticsContract.View2 view;

    @Inject
    public LogisticsPresenter() {
    }

    @Override
    public void attachView(LogisticsContract.View2 mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadLogisticsOrders(int page, String projectId, String supportId, final LoadType type) {
        // No loading dialog here: the pull-to-refresh or load-more indicator shows progress, and
        // the type is passed through so the view knows which indicator to finish.
        view.addSubscription(MainHttp.getLogisticsList2(page, projectId, supportId,
                new ResultCallback<ResultsResponse<LogisticsOrderBean>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(ResultsResponse<LogisticsOrderBean> logisticsOrderBeanResultResponse) {
                        view.showLogisticsOrders(logisticsOrderBeanResultResponse, type);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // showError also ends the view's refresh indicators, which the empty
                        // onFinish above does not do.
                        view.showError(message);
                    }
                }));
    }

    @Override
    public void loadSupportItems(String projectId) {
        view.showLoading("");
        view.addSubscription(MainHttp.getSupportItemList2(projectId,
                new ResultCallback<SupportItemResponse>() {
                    @Override
                    public void onFinish() {
                        // Closes the dialog opened before the request.
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(SupportItemResponse supportItemResponse) {
                        // Only the result list is handed on; the view filters it before building
                        // the filter popup.
                        List<SupportItemBean> beans = supportItemResponse.getResult();
                        view.showSupportItems(beans);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // A toast alone leaves the view's supportItems list unset, so the next tap
                        // on the filter button requests the items again.
                        view.showToast(message);
                    }

                }));
    }

    @Override
    public void updateTrackingNumber(String supportLogId, String trackNumber, final boolean modify) {
        view.showLoading("");
        view.addSubscription(MainHttp.updateTrackingInfo2(supportLogId, trackNumber,
                new ResultCallback<ResultResponse<UpdateTrackNumberBean>>() {
                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ResultResponse<UpdateTrackNumberBean> response) {
                        // modify is captured from the call, not the response, so the view's
                        // success message matches the dialog the user confirmed.
                        view.onTrackingNumberUpdated(modify);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        view.showToast(message);
                    }

                }));
    }
}
