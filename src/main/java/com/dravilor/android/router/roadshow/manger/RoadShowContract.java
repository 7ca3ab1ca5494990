/*
 * Defines the two sides of road show editing: a view that receives the outcome of a submit and
 * keeps request subscriptions, and a submitter that sends a crowd's road show info.
 */
package com.dravilor.android.router.roadshow.manger;

import com.dravilor.mobile.model.bean.RoadShowInfoBean;

import io.reactivex.disposables.Disposable;

/**
 * 路演信息编辑 MVP
 */
public class RoadShowContract {
    interface RoadShowView {

        void onSuccess();

        void onError(String errCode, String errMsg);

        /**
         * The submitter hands each request's Disposable here, so the view decides when in-flight
         * requests are disposed.
         */
        void addSubscription(Disposable disposable);
    }

    interface RoadShowSubmitter {

        void submit(String crowdId, RoadShowInfoBean roadShowInfoBean);

    }
}
