/*
 * Shows a paged list of group notices, each row with the author's avatar, nick, time and text.
 * Stick and delete actions appear only when canOperate allows the current account. Rows the paging
 * base class renders itself come back non-null from super.getView and are returned unchanged;
 * otherwise a holder binds the content and then wires the click handlers. Stick and delete clicks
 * pass a fast-click guard and go to NoticeListener, delete only after a confirmation dialog.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.CrowdNoticeBean;

public class CrowdNoticeAdapter extends PagingAdapter<CrowdNoticeBean> {

    private Context context;

    /**
     * Compared against each notice's superAdmin and admin fields. It must be non-null because
     * canOperate calls equals on it.
     */
    private String currentAccount;

    public CrowdNoticeAdapter(Context context, String account, View loadingView, View errorView) {
        super(context, loadingView, errorView);
        this.context = context;
        this.currentAccount = account;
    }

    private NoticeListener noticeListener;

    public void setNoticeListener(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result means the base class produced the row itself, for example from the
        // loading or error views passed in, and it is returned as is.
        View view = super.getView(position, convertView, parent);
        if (view == null) {
            NoticeViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.nim_list_item_crowd_notice, null);
                viewHolder = new NoticeViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NoticeViewHolder) convertView.getTag();
            }
            viewHolder.bind(position);
            viewHolder.bindActions(position);
            return convertView;
        }
        return view;
    }

    private class NoticeViewHolder {

        SimpleDraweeView headerView;
        TextView nickView;
        TextView timeView;
        TextView contentView;
        TextView deleteView;
        TextView stickView;

        NoticeViewHolder(View view) {
            headerView = (SimpleDraweeView) view.findViewById(R.id.user_header_iv);
            nickView = (TextView) view.findViewById(R.id.user_name_tv);
            deleteView = (TextView) view.findViewById(R.id.edit_delete_tv);
            stickView = (TextView) view.findViewById(R.id.edit_stick_tv);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            contentView = (TextView) view.findViewById(R.id.notice_tv);
        }

        /**
         * Both action labels are hidden first, so a recycled row never keeps them for a notice the
         * viewer cannot operate on.
         */
        public void bind(int position) {
            final CrowdNoticeBean bean = getItem(position);
            if (bean != null) {
                stickView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                String superAdmin = bean.getSuperAdmin();
                String admin = bean.getAdmin();//根据管理员字段判断是否可以删除和置顶
                if (canOperate(superAdmin, admin, bean.getUserId())) {
                    stickView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    // A null sort means the notice is not stuck, so the label offers to stick it;
                    // any sort value offers to cancel instead.
                    if (bean.getSort() == null) {
                        stickView.setText(context.getResources().getString(R.string.text_top));
                    } else {
                        stickView.setText(context.getResources().getString(R.string.cancel_top));
                    }
                }
                nickView.setText(bean.getNick());
                timeView.setText(bean.getCreateTime());
                contentView.setText(bean.getNotice());

                // A blank header URL skips the loader and shows the default avatar, which also
                // clears any image left by a recycled row.
                if (!ValidationUtil.isBlank(bean.getHeader())) {
                    ImageLoader2.displayImageWithOptions(bean.getHeader(), headerView, R.drawable.loading, null, false,300);
                } else {
                    headerView.setImageResource(R.drawable.default_avater);
                }
            }
        }

        public void bindActions(int position) {
            final CrowdNoticeBean bean = getItem(position);
            if (bean != null) {
                stickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        // The direction is read back from the label: an exact match with the
                        // literal 置顶 sends "1", anything else sends "0". This works only while the
                        // text_top resource renders that same literal.
                        if ("置顶".equals(stickView.getText().toString())) {
                            if (noticeListener != null) {
                                noticeListener.onStickClick(bean, "1");
                            } else {
                                return;
                            }
                        } else {
                            if (noticeListener != null) {
                                noticeListener.onStickClick(bean, "0");
                            } else {
                                return;
                            }

                        }
                    }
                });
                // Deletion goes through a confirmation dialog; the fast-click guard stops double
                // taps from opening two dialogs.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        new TwoButtonDialog.TwoButtonDialogBuilder(context).setTitle("是否确认删除该条群公告").setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onTitleReady(TextView titleView) {

                            }

                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                // Both buttons dismiss the dialog, but only the right one reports
                                // the notice id, and only when a listener is set.
                                if (noticeListener != null) {
                                    noticeListener.onDeleteClick(bean.getId());
                                }
                                builder.dismissExisting();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
                    }

                });
            }
        }

    }

    public interface NoticeListener {
        void onStickClick(CrowdNoticeBean bean, String isTop);
        void onDeleteClick(String noticeId);
    }

    /*** 是否可以删除和置顶 ***/
    private boolean canOperate(String superAdmin, String admin, String userId) {
        if (currentAccount.equals(superAdmin) ||
                (currentAccount.equals(admin) && !(superAdmin + "").equals(userId))) {
            return true;
        }
        return false;
    }
}
