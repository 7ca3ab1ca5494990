/*
 * Edits one road show live room: its name, address, cover picture, date, and start and end times,
 * then saves them through a presenter and reports back to a waiting caller. Arguments from
 * newInstance fill liveInfo, which toForm turns into a LiveInfoParams form that initData shows in
 * the views; text watchers and the three time pickers then keep the title, address, showDate,
 * startTime and endTime fields current. save() checks those fields, writes them into the form and
 * hands it to the presenter, whose save and forbid callbacks refresh liveInfo, saved and the
 * buttons. The user role and the pause flag decide, through updateHint and updateSaveButton, which
 * buttons show and which are enabled. closePickerOrFinish closes an open picker first, and only
 * when none is open does it send the saved outcome to callId and finish the activity.
 */
package com.dravilor.android.roadshow.manger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.common.media.PhotoUploadHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.linkedme.DeepLinksHelper;
import com.dravilor.android.widget.SimpleTextWatcher;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.model.bean.LiveInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Manager page for road show
 */

public class ManagerLiveInfoFragment extends BFragment implements View.OnClickListener, LiveInfoContract.LiveInfoView {
    /**
     * 直播活动信息对象
     */
    public static final String LIVE_INFO_KEY = "liveInfo";
    /**
     * Argument keys, shared with the hosting activity, which reads its intent extras under the
     * same names.
     */
    public static final String USER_ROLE_KEY = "userRole";
    public static final String IS_PAUSE_KEY = "isPause";
    public static final String PROJECT_PIC_KEY = "projectPic";
    /**
     * back
     */
    private ImageView backIv;
    /**
     * title
     */
    private TextView titleView;
    /**
     * show date
     */
    private TextView dateView;
    /**
     * start time
     */
    private TextView startTimeView;
    /**
     * end time
     */
    private TextView endTimeView;

    /**
     * 直播间名称
     */
    private EditText titleEdit;
    /**
     * 直播间地址
     */
    private EditText addressEdit;

    /**
     * hint and status
     */
    private TextView hintView;
    /**
     * save
     */
    private Button saveButton;

    /**
     * start live
     */
    private Button startLiveButton;
    private Button forbiddenButton;
    private ImageView clearTitleIv;
    /**
     * clear address
     */
    private ImageView clearAddressView;
    /**
     * 直播间封面
     */
    private SimpleDraweeView livePicView;
    /**
     * 选择直播间封面
     */
    private RelativeLayout selectPicLayout;
    /**
     * 保存开始layout
     */
    private LinearLayout saveStartLayout;


    /**
     * Pickers are created on first use and reused after that; onPause and closePickerOrFinish
     * dismiss them.
     */
    private TimePickerView dateTimePicker;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * dateFormat renders the show day; timeFormat keeps only hours and minutes, so Dates it parses
     * carry the time of day with the format's default date.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * Form state edited on screen: showDate gives the day, while startTime and endTime give only
     * the time of day; save() needs all three and combines each time with showDate.
     */
    private Date showDate;
    private Date startTime;
    private Date endTime;
    private String address;
    private String title;
    private String picUrl;
    private LiveInfoContract.LiveInfoPresenter presenter;
    private LiveInfoBean.Data liveInfo;

    private String userRole;
    /**
     * 活动图片地址
     */
    private String projectPic;
    /**
     * 是否暂停直播，1为暂停中
     */
    private int isPause;
    /**
     * The form sent to the presenter; onSaveSuccess rebuilds it from each saved result.
     */
    public LiveInfoPresenterImpl.LiveInfoParams liveInfoForm;
    protected String callId;
    /**
     * Outcome reported to callId when the screen closes: success when true, an error otherwise.
     */
    protected boolean saved = false;

    /**
     * Packs the values into the arguments Bundle, so they survive fragment recreation and are read
     * back in initData.
     */
    public static Fragment newInstance(String userRole, LiveInfoBean.Data data, int isPause, String callId,String projectPic) {
        ManagerLiveInfoFragment fragment = new ManagerLiveInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVE_INFO_KEY, data);
        args.putString(USER_ROLE_KEY,userRole);
        args.putString(PROJECT_PIC_KEY,projectPic);
        args.putInt(IS_PAUSE_KEY,isPause);
        args.putString(ManagerLiveInfoActivity.CALL_ID, callId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_live_info;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        dateView = (TextView) rootView.findViewById(R.id.tv_show_date);
        startTimeView = (TextView) rootView.findViewById(R.id.tv_show_start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.tv_show_end_time);
        titleEdit = (EditText) rootView.findViewById(R.id.et_live_info_title);
        addressEdit = (EditText) rootView.findViewById(R.id.et_show_address);
        hintView = (TextView) rootView.findViewById(R.id.tv_live_info_hint);
        saveButton = (Button) rootView.findViewById(R.id.btn_save_live_info);
        startLiveButton = (Button) rootView.findViewById(R.id.btn_start_live);
        forbiddenButton = (Button) rootView.findViewById(R.id.btn_live_forbidden);
        clearTitleIv = (ImageView)rootView. findViewById(R.id.iv_clear_live_info_title);
        clearAddressView = (ImageView) rootView.findViewById(R.id.iv_show_clear_address);
        livePicView = (SimpleDraweeView) rootView.findViewById(R.id.live_info_pic);
        selectPicLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_info_pic_select);
        saveStartLayout = (LinearLayout) rootView.findViewById(R.id.ll_button_save_start);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.live_info_manager_title);
        Bundle arguments = getArguments();
        if (arguments != null) {
            liveInfo = (LiveInfoBean.Data) arguments.getSerializable(LIVE_INFO_KEY);
            projectPic = arguments.getString(PROJECT_PIC_KEY);
            userRole = arguments.getString(USER_ROLE_KEY);
            // getInt yields 0 when the key is absent, which counts as not paused.
            isPause = arguments.getInt(IS_PAUSE_KEY);
            callId = arguments.getString(ManagerLiveInfoActivity.CALL_ID);
        }


        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        timeFormat = new SimpleDateFormat("HH:mm");
        // toForm gives an empty form for null data, leaving its fields unset.
        liveInfoForm = toForm(liveInfo);
        presenter = new LiveInfoPresenterImpl(this);
        if (liveInfoForm == null) {
            liveInfoForm = new LiveInfoPresenterImpl.LiveInfoParams();
        } else {
            // The start date string is parsed with dateFormat to seed showDate; on a parse error
            // showDate stays null, although the view still shows the string.
            String startDate = liveInfoForm.getStartDateString();
            if (!TextUtils.isEmpty(startDate)) {
                try {
                    showDate = dateFormat.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateView.setText(startDate);

            }
            if (liveInfoForm.getStartDate() != null) {
                // The start moment is cut down to its HH:mm text and parsed back, so startTime
                // holds only the time of day, matching what the start picker produces. For
                // example, 14:30 on any day becomes a Date of 14:30 on the format's default date.
                String startHours = timeFormat.format(liveInfoForm.getStartDate());
                try {
                    startTime = timeFormat.parse(startHours);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startTimeView.setText(getString(R.string.road_show_prefix_start_time, startHours));
            }
            // The end time gets the same reduction; a null end leaves endTime null and the save
            // button disabled.
            if (liveInfoForm.getEndDate() != null) {
                String endHours = timeFormat.format(liveInfoForm.getEndDate());
                try {
                    endTime = timeFormat.parse(endHours);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                endTimeView.setText(getString(R.string.road_show_prefix_end_time, endHours));
            }
            // The form keeps the room name in showName and the cover picture URL in picUrl, as
            // toForm and save() fill them.
            if (!TextUtils.isEmpty(liveInfoForm.address)) {
                address = liveInfoForm.address;
                addressEdit.setText(address);
            }

            if (!TextUtils.isEmpty(liveInfoForm.showName)) {
                title = liveInfoForm.showName;
                titleEdit.setText(title);
                titleEdit.setSelection(titleEdit.getText().toString().length());
            }
            // loadPic stores the form's URL in picUrl even when it is empty, and only shows an
            // image for a non-empty one.
            loadPic(liveInfoForm.picUrl);
            updateSaveButton();
        }
        updateHint();
    }

    /**
     * Chooses the hint text and colour from the pause flag, then the button layout from the user
     * role. Role 1 sees either the save and start row or the forbid button, depending on the pause
     * flag; every other role sees the save row with the start button first disabled. Role 4 then
     * shows the start button and enables it only when liveInfo has a push URL; every other role
     * hides it and restyles the save button.
     */
    private void updateHint(){
        //暂停中
        if (isPause == 1){
            hintView.setTextColor(getResources().getColor(R.color.common_FF6C36));
            // While paused, roles 4 and 2 get one hint string and every other role gets another.
            if ("4".equalsIgnoreCase(userRole) || "2".equalsIgnoreCase(userRole)) {
                hintView.setText(R.string.live_info_manager_hint_forbidden);
            }else{
                hintView.setText(R.string.live_info_hint_forbidden);
            }
        }else{//未暂停
            hintView.setTextColor(getResources().getColor(R.color.common_989CA3));
            hintView.setText(R.string.live_info_hint_desc_content);
        }
        //页面是否可操作
        if ("1".equalsIgnoreCase(userRole)) {
            if (isPause == 1){
                saveStartLayout.setVisibility(View.GONE);
                forbiddenButton.setVisibility(View.VISIBLE);
            }else {
                saveStartLayout.setVisibility(View.VISIBLE);
                forbiddenButton.setVisibility(View.GONE);
            }
        } else {
            forbiddenButton.setVisibility(View.GONE);
            saveStartLayout.setVisibility(View.VISIBLE);
            startLiveButton.setEnabled(false);
            // The start button is disabled here for every role other than 1, so only the role 4
            // check below can enable it again.
            updateSaveButton();
        }
        //开启直播按钮是否可点击
        if ("4".equalsIgnoreCase(userRole)) {
            startLiveButton.setVisibility(View.VISIBLE);

            // Example: role 4 with an empty pushUrl sees the start button but cannot tap it.
            if (liveInfo != null && !TextUtils.isEmpty(liveInfo.pushUrl)) {
                startLiveButton.setEnabled(true);
            }
        } else {
            saveButton.setBackgroundResource(R.drawable.live_info_common_btn);
            saveButton.setTextColor(getResources().getColor(R.color.common_c1));
            startLiveButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        dateView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        forbiddenButton.setOnClickListener(this);
        clearTitleIv.setOnClickListener(this);
        clearAddressView.setOnClickListener(this);
        selectPicLayout.setOnClickListener(this);
        // One click handler serves every view. The two watchers copy typed text into title and
        // address, so save() and updateSaveButton see it without reading the views.
        titleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                clearTitleIv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                updateSaveButton();
            }
        });
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                address = s.toString();
                clearAddressView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                updateSaveButton();
            }
        });
    }

    /**
     * All three pickers are dismissed when the fragment pauses, so none stays open while it is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissPicker(dateTimePicker);
        dismissPicker(startTimePicker);
        dismissPicker(endTimePicker);

    }

    @Override
    public void onSaveSuccess(LiveInfoBean.Data data) {
        ToastUtil.showShortToastTextUncached(getActivity(), "保存成功");
        if (data != null) {
            // projectName and roleJson are copied from the current liveInfo before it is replaced,
            // so the start-live call keeps them, when a current liveInfo exists. saved becomes
            // true even when data is null.
            if (liveInfo != null) {
                data.projectName = liveInfo.projectName;
                data.roleJson = liveInfo.roleJson;
            }
            // The new data replaces both the form and liveInfo, so the form now carries its id and
            // short URL, and a later start-live uses its push URL.
            liveInfoForm = toForm(data);
            liveInfo = data;
            updateSaveButton();
            updateHint();
        }
        saved = true;
    }

    @Override
    public void onSaveError(String code, String message) {
        // A failed save clears saved, so closing afterwards reports an error to the caller even if
        // an earlier save had succeeded.
        saved = false;
        ToastUtil.showShortToastTextUncached(getActivity(), message);
    }

    @Override
    public void onForbidSuccess() {
        // Lifting the pause clears the flag and marks the screen saved, then redraws the hint and
        // buttons for the unpaused state.
        isPause = 0;
        saved = true;
        ToastUtil.showShortToastTextUncached(getActivity(), "解禁成功");
        updateSaveButton();
        updateHint();
    }

    @Override
    public void onForbidError(String code, String message) {
        ToastUtil.showShortToastTextUncached(getActivity(), message);
    }

    /**
     * Returns false when it only closed a picker or when there is no activity, and true after it
     * has finished the activity. Each call dismisses at most one picker, checked in the order
     * date, end, start, so repeated Back presses close them one at a time before the screen
     * closes.
     */
    public boolean closePickerOrFinish() {
        if (getActivity() != null) {
            if (dateTimePicker != null && dateTimePicker.isShowing()) {
                dateTimePicker.dismiss();
                return false;
            }
            if (endTimePicker != null && endTimePicker.isShowing()) {
                endTimePicker.dismiss();
                return false;
            }
            if (startTimePicker != null && startTimePicker.isShowing()) {
                startTimePicker.dismiss();
                return false;
            }

            // The caller waiting on callId learns whether anything was saved; with no callId
            // nothing is sent.
            if (!TextUtils.isEmpty(callId)) {
                CC.sendCCResult(callId, saved ? CCResult.success() : CCResult.error("保存失败"));
            }
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            closePickerOrFinish();
            return;
        }
        if (id == R.id.tv_show_date) {
            // Each picker click first clears focus from both edits and hides the soft keyboard
            // before the picker opens.
            titleEdit.clearFocus();
            addressEdit.clearFocus();
            DeviceInfo.hideKeyboard(getActivity());
            showDatePicker(dateView, getActivity());
            return;
        }
        if (id == R.id.tv_show_start_time) {
            titleEdit.clearFocus();
            addressEdit.clearFocus();
            DeviceInfo.hideKeyboard(getActivity());
            // The only call in the start and end pickers that can throw ParseException is the
            // parse of their 09:00 default; the exception is printed and the picker is not shown.
            try {
                showStartTimePicker(startTimeView, getActivity());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return;
        }
        if (id == R.id.tv_show_end_time) {
            titleEdit.clearFocus();
            addressEdit.clearFocus();
            DeviceInfo.hideKeyboard(getActivity());
            try {
                showEndTimePicker(endTimeView, getActivity());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return;
        }

        if (id == R.id.iv_clear_live_info_title) {
            // Clearing the text fires the watcher, which empties title or address and hides the
            // clear icon.
            titleEdit.setText("");
            titleEdit.requestFocus();
            return;
        }
        if (id == R.id.iv_show_clear_address) {
            addressEdit.setText("");
            addressEdit.requestFocus();
            return;
        }
        if (id == R.id.btn_save_live_info) {
            DeviceInfo.hideKeyboard(getActivity());
            save();
            return;
        }
        if (id == R.id.btn_start_live) {
            // The same rule updateHint uses to enable this button is checked again here: only role
            // 4 with a push URL can start streaming.
            if ("4".equalsIgnoreCase(userRole) && liveInfo != null && !TextUtils.isEmpty(liveInfo.pushUrl)) {

                String rtmpPushUrl = liveInfo.pushUrl;
                String roomId = liveInfo.roomId + "";
                String projectId = liveInfo.projectId;
                String cid = liveInfo.cid;
                String projectName = liveInfo.projectName;
                String picUrl = liveInfo.picUrl;
                String showName = liveInfo.showName;
                String nick = liveInfo.nick;
                String header = liveInfo.header;
                String roleJson = liveInfo.roleJson;
                // Whatever result the streaming screen returns, saved becomes true and the manager
                // screen closes, reporting success to callId.
                Navigator.openLiveStreamingWithCallback(rtmpPushUrl, roomId, projectId, cid, projectName, picUrl,projectPic,showName, nick, header, roleJson, new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        saved = true;
                        closePickerOrFinish();
                    }
                });
            }

        }else if (id == R.id.btn_live_forbidden){
            // Sends status 1 for the project; onForbidSuccess then clears the pause flag.
            presenter.forbid(liveInfo.projectId,1);
        }else if(id == R.id.rl_live_info_pic_select){
            if (getActivity() instanceof BFragmentActivity) {
                // Asks for one photo, and only the first returned URL is used. loadPic stores it
                // in picUrl, which save() writes into the form's picUrl.
                PhotoUploadHelper.showPhotoSourceDialog((BFragmentActivity) getActivity(), 1, new PhotoUploadHelper.UploadCallback() {
                    @Override
                    public void onUploaded(List<String> urls) {
                        // An empty or null list leaves the current picture unchanged.
                        if (null != urls && urls.size() > 0) {
                            loadPic(urls.get(0));
                            Log.e(className, "upload pic callback urls:" + urls.get(0));
                        }
                    }
                });
            }
        }

    }

    /**
     * Copies only non-empty strings and positive times from the bean into a fresh form, so absent
     * values keep the form's defaults; a start or end time of 0 is treated as unset.
     */
    private LiveInfoPresenterImpl.LiveInfoParams toForm(LiveInfoBean.Data data) {
        LiveInfoPresenterImpl.LiveInfoParams liveInfoParams = new LiveInfoPresenterImpl.LiveInfoParams();
        if (data == null) {
            return liveInfoParams;
        }
        String id = data.id;
        String projectId = data.projectId;
        String picUrl = data.picUrl;
        String showName = data.showName;
        long startTime = data.startTime;
        long endTime = data.endTime;
        String shortUrl = data.shortUrl;
        String address = data.address;
        if (!TextUtils.isEmpty(id)) {
            liveInfoParams.liveId = id;
        }
        if (!TextUtils.isEmpty(projectId)) {
            liveInfoParams.projectId = projectId;
        }
        if (!TextUtils.isEmpty(picUrl)) {
            liveInfoParams.picUrl = picUrl;
        }
        if (!TextUtils.isEmpty(showName)) {
            liveInfoParams.showName = showName;
        }
        if (startTime > 0) {
            liveInfoParams.setStartTime(startTime);
        }
        if (endTime > 0) {
            liveInfoParams.setEndTime(endTime);
        }
        if (!TextUtils.isEmpty(shortUrl)) {
            liveInfoParams.shortUrl = shortUrl;
        }
        if (!TextUtils.isEmpty(address)) {
            liveInfoParams.address = address;
        }
        return liveInfoParams;
    }

    /**
     * Validates in order: a non-empty title, then all three time fields, then that the combined
     * end is after the combined start. It shows a toast and stops at the first failure. For
     * example, a day with start 10:00 and end 09:30, or with both at 10:00, is rejected. The title
     * and picture are written into the form before the time check, so they stay in it even when
     * that check fails.
     */
    private void save() {
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToastTextUncached(getActivity(), "请设置直播间名称");
            return;
        }

        if (showDate == null || startTime == null || endTime == null) {
            ToastUtil.showShortToastTextUncached(getActivity(), "请设置完整时段");
            return;
        }

        liveInfoForm.picUrl = picUrl;
        liveInfoForm.showName = title;
        liveInfoForm.setStartTimeFromDates(showDate, startTime);
        liveInfoForm.setEndTimeFromDates(showDate, endTime);
        if (liveInfoForm.getEndTime() <= liveInfoForm.getStartTime()) {
            ToastUtil.showShortToastTextUncached(getActivity(), "开始时间必须小于结束时间");
            return;
        }

        // The address is not checked, so an empty or null address is passed into the form.
        liveInfoForm.address = address;
        // With no short link yet, one is requested first. The save runs whether or not the request
        // fails, and on failure shortUrl stays empty. Without liveInfo no link is requested.
        if (TextUtils.isEmpty(liveInfoForm.shortUrl) && liveInfo != null) {
            DeepLinksHelper.createPushLink(getContext(), liveInfo.projectId, "wechat", liveInfo.showName, new com.microquation.linkedme.android.callback.LMLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, com.microquation.linkedme.android.referral.LMError error) {
                    if (error == null) {
                        liveInfoForm.shortUrl = url;
                    }
                    presenter.save(liveInfoForm);
                }
            });
        } else {
            presenter.save(liveInfoForm);
        }
    }

    /**
     * Stores the URL as the picture to save, and shows it with a loading placeholder only when it
     * is non-empty.
     */
    private void loadPic(String url) {
        picUrl = url;
        if(!TextUtils.isEmpty(picUrl)){
            ImageLoader2.displayImage(picUrl, livePicView,R.drawable.loading);
        }
    }

    /**
     * Allows years from the current one to ten years later; for example, opening in year N offers
     * N to N+10. The picker opens at showDate when one is set.
     */
    private void showDatePicker(final TextView textView, Context context) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (dateTimePicker == null) {
            dateTimePicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        dateTimePicker.setRange(currentYear, currentYear + 10);
        showPicker(dateTimePicker, showDate, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                showDate = date;
                textView.setText(dateFormat.format(date));
                updateSaveButton();
            }
        });
    }

    private void showStartTimePicker(final TextView textView, Context context) throws ParseException {
        if (startTimePicker == null) {
            startTimePicker = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
        }
        // The picker opens at startTime, else at endTime, else at 09:00; for example, with only an
        // end of 18:00 chosen, it opens at 18:00.
        Date date = startTime;
        if (date == null) {
            if (endTime != null) {
                date = endTime;
            } else {
                date = timeFormat.parse("09:00");
            }
        }

        showPicker(startTimePicker, date, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTime = date;
                textView.setText(getString(R.string.road_show_prefix_start_time, timeFormat.format(date)));
                updateSaveButton();
            }
        });
    }

    private void showEndTimePicker(final TextView textView, Context context) throws ParseException {
        if (endTimePicker == null) {
            endTimePicker = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
        }
        // Mirrors the start picker: it opens at endTime, else at startTime, else at 09:00.
        Date date = endTime;
        if (date == null) {
            if (startTime != null) {
                date = startTime;
            } else {
                date = timeFormat.parse("09:00");
            }
        }
        showPicker(endTimePicker, date, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                endTime = date;
                textView.setText(getString(R.string.road_show_prefix_end_time, timeFormat.format(date)));
                updateSaveButton();
            }
        });
    }

    /**
     * Shared opening step: it sets the shown time when one is given, turns off wrap-around
     * scrolling, replaces the select listener, and shows the picker only if it is not already
     * showing. Because the listener is replaced on each open, the callback from the latest opening
     * receives the choice.
     */
    private void showPicker(TimePickerView picker, Date date, TimePickerView.OnTimeSelectListener listener) {
        if (date != null) {
            picker.setTime(date);
        }
        picker.setCyclic(false);
        if (listener != null) {
            picker.setOnTimeSelectListener(listener);
        }
        if (!picker.isShowing()) {
            picker.show();
        }
    }

    private void dismissPicker(TimePickerView picker) {
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        }
    }

    /**
     * Enables saving only when not paused, the title is non-empty and all three time fields are
     * set, matching the first checks in save(). Only role 4 gets its text colour switched between
     * grey and green here; the other roles' colours are set in updateHint.
     */
    private void updateSaveButton() {
        if (isPause == 1){
            saveButton.setEnabled(false);
            if ("4".equalsIgnoreCase(userRole)) {
                saveButton.setTextColor(getResources().getColor(R.color.common_e6e6e6));
            }
            return;
        }
        if (TextUtils.isEmpty(title)) {
            saveButton.setEnabled(false);
            if ("4".equalsIgnoreCase(userRole)) {
                saveButton.setTextColor(getResources().getColor(R.color.common_e6e6e6));
            }
            return;
        }
        if (showDate == null || startTime == null || endTime == null) {
            saveButton.setEnabled(false);
            if ("4".equalsIgnoreCase(userRole)) {
                saveButton.setTextColor(getResources().getColor(R.color.common_e6e6e6));
            }
            return;
        }
        saveButton.setEnabled(true);
        if ("4".equalsIgnoreCase(userRole)) {
            saveButton.setTextColor(getResources().getColor(R.color.common_10c277));
        }
    }
}
