/*
 * Shows past live entries as cards with a picture, a title, a start time and a duration, and
 * forwards card taps to an OnItemClickListener. When the adapter is deletable, each card's
 * slide-out delete button asks for confirmation before calling the server delete by entry id. A
 * successful delete removes the entry from the list handed to setData and refreshes the whole
 * list. It then reports the remaining count back to the owning LiveInfoShowFragment. The list is
 * kept by reference, so the caller's list shrinks too.
 */
package com.dravilor.android.roadshow.live;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.android.widget.sideslip.SideslipLayout;
import com.dravilor.android.widget.sideslip.SideslipManager;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LiveInfoBean;
import com.dravilor.mobile.model.response.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveInfoHistoryAdapter extends RecyclerView.Adapter<LiveInfoHistoryAdapter.HistoryViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called. After setData it
     * is the caller's own list object, not a copy.
     */
    private List<LiveInfoBean.Data> items;
    private OnItemClickListener itemClickListener;
    /**
     * Fixed for the adapter's lifetime, so every recycled holder is either wired for deletion or
     * has its delete button hidden; the two never mix.
     */
    private boolean deletable;
    /**
     * Tracks only the wait dialog of the most recent delete; each new delete replaces it.
     */
    private LoadingDialog loadingDialog;
    private LiveInfoShowFragment fragment;

    LiveInfoHistoryAdapter(LiveInfoShowFragment fragment, boolean deletable) {
        this.fragment = fragment;
        this.deletable = deletable;
        items = new ArrayList<>();
    }

    /**
     * data must not be null, since getItemCount calls size() on it directly.
     */
    public void setData(List<LiveInfoBean.Data> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_info_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The entry is captured as a final object rather than by position, so the listeners below
        // still act on the right entry after other rows are removed.
        final LiveInfoBean.Data data = items.get(position);
        holder.bind(data);
        if (deletable) {
            // Assumes the slide layout's delete view is a RelativeLayout whose first child is the
            // delete button.
            RelativeLayout layout = (RelativeLayout) holder.sideslipLayout.getDeleteView();
            layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the open slide-out row before the confirmation dialog appears.
                    SideslipManager.getInstance().close();
                    new TwoButtonDialog.TwoButtonDialogBuilder(fragment.getActivity())
                            .setTitle("确定要删除此回放内容吗？删除后此内容将不再显示")
                            .setLeftText("取消").setRightText("确定")
                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    // Ignores a tap that AppUtils.isFastClick reports as too close
                                    // to the previous one.
                                    if (AppUtils.isFastClick()) {
                                        return;
                                    }
                                    builder.dismissExisting();
                                }

                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    if (AppUtils.isFastClick()) {
                                        return;
                                    }
                                    builder.dismissExisting();
                                    // The server delete starts only after the confirm button is
                                    // pressed and the dialog has been dismissed.
                                    deleteItem(data);
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }).show();
                }
            });
        } else {
            RelativeLayout layout = (RelativeLayout) holder.sideslipLayout.getDeleteView();
            // Listeners and visibility are set again on every bind because holders are reused
            // across positions.
            layout.getChildAt(0).setVisibility(View.GONE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                }
            }
        });
    }

    /**
     * Shows a wait dialog, asks the server to delete the entry by its id, and updates the list
     * only when the request succeeds.
     */
    private void deleteItem(final LiveInfoBean.Data data) {
        // Dismisses any earlier dialog that is still showing, so only one wait dialog is on screen
        // and tracked at a time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(fragment.getContext(), fragment.getResources().getString(R.string.live_info_dialog_wait));
        MainHttp.deleteLiveInfo2(data.id, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ToastUtil.showShortToastUncached(fragment.getContext(), R.string.live_info_dialog_delete_success);
                // List.remove(Object) removes the first entry equal to data. The count passed on
                // is taken after the removal, so the fragment's header shows the new size.
                items.remove(data);
                notifyDataSetChanged();
                fragment.updateHistoryCount(getItemCount());
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the list and count stay unchanged; only a failure toast is shown.
                ToastUtil.showShortToastUncached(fragment.getContext(), R.string.live_info_dialog_delete_failed);
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog if it is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picView;
        private TextView titleView;
        private TextView timeView;
        private TextView durationView;
        private SideslipLayout sideslipLayout;
        private CardView cardView;

        /**
         * Looks up each child view once per holder so that bind only sets values.
         */
        HistoryViewHolder(View itemView) {
            super(itemView);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.item_live_info_pic);
            titleView = (TextView) itemView.findViewById(R.id.item_live_info_title);
            timeView = (TextView) itemView.findViewById(R.id.item_live_info_time);
            durationView = (TextView) itemView.findViewById(R.id.item_live_info_duration);
            sideslipLayout = (SideslipLayout) itemView.findViewById(R.id.slides_lip_layout);
            cardView = (CardView) itemView.findViewById(R.id.cv_live_info);
        }

        /**
         * Every field gets a value on both branches. Without the else branches, a reused holder
         * would keep the previous entry's image, title or times.
         */
        public void bind(LiveInfoBean.Data data) {
            if (!TextUtils.isEmpty(data.picUrl)) {
                ImageLoader2.displayImage(data.picUrl, picView, R.drawable.loading);
            } else {
                // Clearing the controller removes the image left by a previously bound entry.
                picView.setController(null);
            }
            if (!TextUtils.isEmpty(data.showName)) {
                titleView.setText(data.showName);
            } else {
                titleView.setText("");
            }
            // startTime decides whether times are shown, but the shown date and duration come from
            // realStartTime and realEndTime.
            if (data.startTime > 0) {
                timeView.setText(formatDate(data.realStartTime));
                durationView.setText(String.format("时长 %s", formatDuration(data.realStartTime, data.realEndTime)));
            } else {
                timeView.setText("");
                durationView.setText("");
            }
        }

        private String formatDate(long timeStamp) {
            Date date = new Date(timeStamp);
            // Uses the device's default time zone and locale; the pattern puts two spaces between
            // the date and the time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
            return formatter.format(date);
        }

        /**
         * Splits the millisecond difference into days, hours, minutes and seconds and pads each to
         * two digits. For example, 3,725,000 ms is 3725 s, which gives 1 h 2 min 5 s and returns
         * "01:02:05".
         */
        private String formatDuration(long start, long end) {
            long time = end - start;
            long days = time / (1000 * 60 * 60 * 24);
            long hours = (time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            String dayText = days < 10 ? "0" + days : days + "";
            String hoursText = hours < 10 ? "0" + hours : hours + "";
            String minutesText = minutes < 10 ? "0" + minutes : minutes + "";
            String secondsText = seconds < 10 ? "0" + seconds : seconds + "";
            // The largest non-zero unit picks the branch, and all branches give hh:mm:ss. For
            // example, 65,000 ms gives minutes 1 and seconds 5, so "00:01:05" is returned. A zero,
            // sub-second or negative difference leaves no component above 0 and falls through to
            // "00:00:00".
            if (hours > 0) {
                return String.format("%s:%s:%s", hoursText, minutesText, secondsText);
            } else if (minutes > 0) {
                return String.format("00:%s:%s", minutesText, secondsText);
            } else if (seconds > 0) {
                return String.format("00:00:%s", secondsText);
            }
            return "00:00:00";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LiveInfoBean.Data item);
    }
}
