/*
 * Declares the two-way contract for the logistics order screen: the presenter loads paged orders
 * and support items and updates tracking numbers, and each result comes back through the matching
 * View2 callback.
 */
package com.dravilor.android.mine.creatorCenter.contract;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.LogisticsOrderBean;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

public interface LogisticsContract {

    interface View2 extends MvpView {
        void showLogisticsOrders(ResultsResponse<LogisticsOrderBean> response, LoadType type);

        void showError(String message);

        void showSupportItems(List<SupportItemBean> response);

        /**
         * The modify flag is echoed back from updateTrackingNumber so the view can tell an edit of
         * an existing number from a first shipment.
         */
        void onTrackingNumberUpdated(boolean modify);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadLogisticsOrders(int page, String projectId, String supportId, LoadType type);

        void loadSupportItems(String projectId);

        void updateTrackingNumber(String supportLogId, String trackingNumber, boolean modify);
    }
}
