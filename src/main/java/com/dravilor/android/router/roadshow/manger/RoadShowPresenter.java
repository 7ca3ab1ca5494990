/*
 * Sends a crowd's road show info to the server and forwards the outcome to the view given at
 * construction. submit unpacks the bean into separate date, start time, end time, link and address
 * arguments. It hands the returned Disposable to the view so the view owns the request's lifetime.
 */
package com.dravilor.android.router.roadshow.manger;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.response.BaseResponse;

import io.reactivex.disposables.Disposable;

/**
 * 路演信息编辑 MVP
 */
public class RoadShowPresenter implements RoadShowContract.RoadShowSubmitter{

    private RoadShowContract.RoadShowView view;

    public RoadShowPresenter(RoadShowContract.RoadShowView view) {
        this.view = view;
    }

    @Override
    public void submit(String crowdId, RoadShowInfoBean roadShowInfoBean) {
        // Only these five bean fields are sent; a null bean throws here before any request is
        // made.
        Disposable submitRoadShowInfo = MainHttp.addOrUpdateRoadShowInfo2(crowdId, roadShowInfoBean.startDate,
                roadShowInfoBean.startTime, roadShowInfoBean.endTime, roadShowInfoBean.url,roadShowInfoBean.address, new ResultCallback<BaseResponse>() {

                    // Completion needs no handling here; the view learns the outcome only through
                    // success or error.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.onSuccess();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        view.onError(errCode, errMsg);

                    }

                });
        // Registered after the call returns so the view can dispose the request when it is torn
        // down.
        view.addSubscription(submitRoadShowInfo);
    }
}
