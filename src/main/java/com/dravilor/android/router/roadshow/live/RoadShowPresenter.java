/*
 * Fetches road show info for a crowd id through MainHttp and reports each stage to the view. It
 * calls showLoading first, then either hideStateView followed by onInfoLoaded, or showLoadFailed
 * followed by onError. The last successful result is cached for getRoadShowInfo.
 */
package com.dravilor.android.router.roadshow.live;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.response.ResultResponse;

public class RoadShowPresenter implements RoadShowContract.Presenter {
    private RoadShowContract.View2 view;
    private RoadShowInfoBean roadShowInfo;

    public RoadShowPresenter(RoadShowContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadRoadShowInfo(String crowdId) {
        view.showLoading();
        // The returned Disposable is handed to the view, which owns the request's lifetime.
        view.addSubscription(MainHttp.getRoadShowInfo2(crowdId, new ResultCallback<ResultResponse<RoadShowInfoBean>>() {
            @Override
            public void onSuccess(ResultResponse<RoadShowInfoBean> result) {
                view.hideStateView();
                // Cached before the view is notified, so getRoadShowInfo already returns it during
                // onInfoLoaded; it is null if the response carries no result.
                roadShowInfo = result.getResult();
                view.onInfoLoaded(result);
            }

            @Override
            public void onError(String code, String msg) {
                view.showLoadFailed();
                view.onError(code, msg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Null until the first success; a later error keeps the previous value.
     */
    public RoadShowInfoBean getRoadShowInfo() {
        return roadShowInfo;
    }


}
