package com.dravilor.android.router.roadshow.live;

import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.response.ResultResponse;

import io.reactivex.disposables.Disposable;

public class RoadShowContract {

    /**
     * The presenter calls showLoading before each request, then exactly one of hideStateView on
     * success or showLoadFailed on failure.
     */
    interface View2 {
        void showLoading();

        void hideStateView();

        void showLoadFailed();

        void addSubscription(Disposable disposable);

        void onInfoLoaded(ResultResponse<RoadShowInfoBean> result);

        void onError(String code, String msg);
    }

    interface Presenter {
        void loadRoadShowInfo(String crowdId);

    }

}
