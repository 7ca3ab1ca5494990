/*
 * Sends edits of a live event to the server and changes a project's forbidden status, showing a
 * loading dialog while each request runs. Both save and forbid replace the single shared
 * loadingDialog, pass an HTTP call to the view's addSubscription, and route the callback's success
 * or error to the matching view method. onFinish closes the dialog. LiveInfoParams carries the
 * fields save sends, with start and end times kept as epoch milliseconds where zero or less means
 * not set.
 */
package com.dravilor.android.roadshow.manger;

import android.app.Dialog;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LiveInfoOneData;
import com.dravilor.mobile.model.response.BaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveInfoPresenterImpl implements LiveInfoContract.LiveInfoPresenter {
    private static String TAG = "ManagerLiveInfoPresenter";
    private LiveInfoContract.LiveInfoView view;
    /**
     * Shared by save and forbid. Each call replaces it, so at most one dialog is referenced at a
     * time.
     */
    private Dialog loadingDialog;

    public LiveInfoPresenterImpl(LiveInfoContract.LiveInfoView baseView) {
        this.view = baseView;
    }

    @Override
    public void save(final LiveInfoParams params) {
        // Closes a dialog left from an earlier request before the field is overwritten, so that
        // dialog is not left on screen with nothing holding it.
        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(view.getContext(), "");

        // The request is registered with the view through addSubscription. The params fields are
        // sent as they are, so a time that was never set goes out as its default 0.
        view.addSubscription(MainHttp.postLiveInfo2(
                params.liveId, params.projectId, params.picUrl, params.showName,
                params.startTime, params.endTime, params.shortUrl, params.address,
                new ResultCallback<LiveInfoOneData>() {
                    @Override
                    public void onSuccess(LiveInfoOneData roomInfoData) {
                        view.onSaveSuccess(roomInfoData.data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        view.onSaveError(errorCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Reads the shared field when the request finishes, so if another request
                        // replaced it meanwhile, the newer dialog is the one closed. The isShowing
                        // check skips a dialog already dismissed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
        ));
    }

    @Override
    public void forbid(String projectId, int forbiddenStatus) {
        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(view.getContext(), "");
        // Same dialog handling as save. The success response carries nothing the view needs, so
        // the view is only told that the call succeeded.
        view.addSubscription(MainHttp.updateLiveIsForbidden2(null, projectId, forbiddenStatus, new ResultCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                view.onForbidSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.onForbidError(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }));
    }

    /**
     * Holds what save sends. The two times are private and are set either directly in epoch
     * milliseconds or by combining a separate date and time.
     */
    public static class LiveInfoParams implements Serializable {
        public String liveId;
        public String projectId;
        public String picUrl;
        public String showName;
        public String shortUrl;
        public String address;

        private long startTime;
        private long endTime;

        /**
         * dateTimeParser reads back the string that the two FromDates setters build from
         * dateFormatter and timeFormatter output.
         */
        private SimpleDateFormat dateTimeParser = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        private SimpleDateFormat timeFormatter = new SimpleDateFormat("");
        private SimpleDateFormat dateFormatter = new SimpleDateFormat("");

        // null when no start time has been set
        public String getStartDateString() {
            String dateString = null;
            // A value of 0 or below counts as unset, the same test that getStartDate and
            // getEndDate use.
            if (startTime > 0L) {
                dateString = dateFormatter.format(new Date(startTime));
            }
            return dateString;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTimeFromDates(Date date, Date time) {
            try {
                // The date part and the time part are formatted separately and joined into one
                // string, which dateTimeParser must accept for the result to be stored.
                String timeString = String.format("",
                        dateFormatter.format(date), timeFormatter.format(time));
                startTime = dateTimeParser.parse(timeString).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setEndTimeFromDates(Date date, Date time) {
            try {
                String timeString = String.format("",
                        dateFormatter.format(date), timeFormatter.format(time));
                endTime = dateTimeParser.parse(timeString).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Date getStartDate() {
            // Builds a new Date on each call, or returns null when unset, so callers can't change
            // the stored millisecond value through the returned object.
            return startTime > 0L ? new Date(startTime) : null;
        }

        public Date getEndDate() {
            return endTime > 0L ? new Date(endTime) : null;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

    }
}
