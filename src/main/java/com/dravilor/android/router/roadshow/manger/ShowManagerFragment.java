/*
 * Form for a road show's date, start and end time, link and address, which it submits through
 * RoadShowPresenter. Initial values come from the arguments bundle and are parsed into Date
 * fields. Picker and text-watcher callbacks then update those fields and re-check whether the
 * finish button is enabled. The finish click checks the link and time slot before submitRoadShow
 * writes the fields back into the bean and sends it. On success the fragment marks itself
 * submitted and finishes the activity, whose finish asks it to set RESULT_OK.
 */
package com.dravilor.android.router.roadshow.manger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the presenter's view, so submit outcomes arrive at onSuccess and onError here.
 */
public class ShowManagerFragment extends BFragment implements View.OnClickListener, RoadShowContract.RoadShowView{

    /**
     * Argument keys; they use the same names as the activity's intent extras.
     */
    private static final String KEY_ROAD_SHOW_INFO = "roadShowInfoBean";
    private static final String KEY_CROWD_ID = "crowdId";

    private ImageView ivTitleLeft;
    private TextView tvTitle;

    private TextView tvDate;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private EditText etLink;
    private EditText etAddress;

    private Button btnFinish;

    private ImageView ivClearLink;
    private ImageView ivClearAddress;

    /**
     * Each picker is created on its first show and reused later, so any of them may still be null
     * when onPause dismisses them.
     */
    private TimePickerView datePicker;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    /**
     * chineseDateFormat formats the date shown in tvDate; timeFormat (HH:mm) both parses and
     * formats the start and end times.
     */
    private SimpleDateFormat chineseDateFormat;
    private SimpleDateFormat timeFormat;


    /**
     * The yyyy-MM-dd form read from the incoming bean and written back into it on submit.
     */
    private SimpleDateFormat isoDateFormat;

    private RoadShowContract.RoadShowSubmitter submitter;

    /**
     * Current selections, null until picked or parsed from the bean; the three together decide
     * whether the finish button is enabled.
     */
    private Date startDate;
    private Date startTime;
    private Date endTime;
    /**
     * Mirrors the link and address fields through their text watchers.
     */
    private String url;
    private String address;

    /**
     * The bean that submitRoadShow fills and sends; an empty bean replaces it when no info was
     * passed.
     */
    private RoadShowInfoBean roadShowInfo;
    private String crowdId;

    /**
     * Set only by onSuccess and read by setResultIfSubmitted to report RESULT_OK to the caller.
     */
    private boolean submitted = false;

    /**
     * Either argument may be null; a null info leads initListeners to start from an empty bean.
     */
    public static Fragment newInstance(String crowdId, RoadShowInfoBean roadShowInfo) {
        ShowManagerFragment fragment = new ShowManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ROAD_SHOW_INFO,roadShowInfo);
        bundle.putString(KEY_CROWD_ID,crowdId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_manager;
    }

    @Override
    protected void initViews() {
        ivTitleLeft = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        tvTitle = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        tvDate = (TextView) rootView.findViewById(R.id.tv_show_date);
        tvStartTime = (TextView) rootView.findViewById(R.id.tv_show_start_time);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_show_end_time);
        etLink = (EditText) rootView.findViewById(R.id.et_show_link);
        etAddress = (EditText) rootView.findViewById(R.id.et_show_address);

        btnFinish = (Button) rootView.findViewById(R.id.btn_finish);

        ivClearLink = (ImageView) rootView.findViewById(R.id.iv_show_clear_link);
        ivClearAddress = (ImageView) rootView.findViewById(R.id.iv_show_clear_address);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.road_show_manager_title);

        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        crowdId = getArguments().getString(KEY_CROWD_ID);
        roadShowInfo = (RoadShowInfoBean) getArguments().getSerializable(KEY_ROAD_SHOW_INFO);
        // The presenter calls back into this fragment through the RoadShowView methods.
        submitter = new RoadShowPresenter(this);

        // initListeners parses the incoming bean with these formats, so they must exist before it
        // runs.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        timeFormat = new SimpleDateFormat("HH:mm");

    }

    @Override
    protected void initListeners() {

        ivTitleLeft.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivClearLink.setOnClickListener(this);
        ivClearAddress.setOnClickListener(this);

        // Keeps address in step with the field and shows the clear icon only while there is text.
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                address = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    ivClearAddress.setVisibility(View.VISIBLE);
                } else {
                    ivClearAddress.setVisibility(View.GONE);
                }
                // refreshFinishButton checks only the three time fields, so address changes alone
                // never flip the button.
                refreshFinishButton();
            }
        });
        etLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also fires for programmatic setText, such as the pre-fill below and
                // the clear icon, so the analytics event is logged then too.
                url = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    ivClearLink.setVisibility(View.VISIBLE);
                } else {
                    ivClearLink.setVisibility(View.GONE);
                }
                if(getActivity()!=null) {
                    AnalyticsHelper.onEvent(getActivity(), "group_projectlive_manageads");
                }
                refreshFinishButton();
            }
        });


        // With no info passed, pre-filling and refreshFinishButton are skipped, so the button
        // keeps its layout state until a time is picked.
        if (roadShowInfo == null) {
            roadShowInfo = new RoadShowInfoBean();
            return;
        }
        if(!TextUtils.isEmpty(roadShowInfo.startDate)){
            try {
                // A parsable value is rewritten in the bean in display form; if parsing fails,
                // startDate stays null and the raw string is shown unchanged.
                startDate = isoDateFormat.parse(roadShowInfo.startDate);
                roadShowInfo.startDate = chineseDateFormat.format(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvDate.setText(roadShowInfo.startDate);
        }
        if(!TextUtils.isEmpty(roadShowInfo.startTime)){
            try {
                // On a parse failure startTime stays null and tvStartTime keeps its layout text.
                startTime = timeFormat.parse(roadShowInfo.startTime);
                tvStartTime.setText(getString(R.string.road_show_prefix_start_time, roadShowInfo.startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(roadShowInfo.endTime)){
            try {
                endTime = timeFormat.parse(roadShowInfo.endTime);
                tvEndTime.setText(getString(R.string.road_show_prefix_end_time, roadShowInfo.endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(roadShowInfo.url)){
            url = roadShowInfo.url;
            // Setting the text fires the link watcher, which assigns url again and shows the clear
            // icon.
            etLink.setText(roadShowInfo.url);
        }
        if(!TextUtils.isEmpty(roadShowInfo.address)){
            address = roadShowInfo.address;
            etAddress.setText(roadShowInfo.address);
        }
        // Enables the button only if all three time values parsed from the bean.
        refreshFinishButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open picker when the fragment pauses; each keeps its last time and listener
        // for the next show.
        dismissPicker(datePicker);
        dismissPicker(startTimePicker);
        dismissPicker(endTimePicker);
    }


    @Override
    public void onSuccess() {
        // Must be set before finishing, because finish() calls setResultIfSubmitted, which reads this
        // flag.
        submitted = true;
        ToastUtil.showShortToastTextUncached(getActivity(), "已将路演信息同步至路演群");
        if(getActivity()!=null) getActivity().finish();
    }

    @Override
    public void onError(String errCode, String errMsg) {
        // Errors only show the server message; submitted stays false and the user can retry.
        ToastUtil.showShortToastTextUncached(getActivity(), errMsg);
    }

    /**
     * Called from the activity's finish; the result is left untouched unless a submit succeeded.
     */
    public void setResultIfSubmitted() {
        if (getActivity() == null) return;
        if (submitted) getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment is detached are ignored.
        if (getActivity() == null) return;
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            getActivity().finish();
        } else if (id == R.id.tv_show_date) {
            // Focus leaves both text fields and the soft keyboard is hidden before the date picker
            // opens.
            etLink.clearFocus();
            etAddress.clearFocus();
            DeviceInfo.hideSoftInput(getActivity());
            showDatePicker(tvDate,getActivity());
        } else if (id == R.id.tv_show_start_time) {
            etLink.clearFocus();
            etAddress.clearFocus();
            DeviceInfo.hideSoftInput(getActivity());
            try {
                showStartTimePicker(tvStartTime,getActivity());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_show_end_time) {
            etLink.clearFocus();
            etAddress.clearFocus();
            DeviceInfo.hideSoftInput(getActivity());
            try {
                showEndTimePicker(tvEndTime,getActivity());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.iv_show_clear_link) {
            // Clearing fires the link watcher, which sets url to an empty string and hides the
            // clear icon.
            etLink.setText("");
            etLink.requestFocus();
        } else if (id == R.id.iv_show_clear_address) {
            etAddress.setText("");
            etAddress.requestFocus();
        } else if (id == R.id.btn_finish) {
            DeviceInfo.hideSoftInput(getActivity());
            // With no link, all three time fields must be set; for example, a date with no end
            // time gives the complete-time-slot toast and nothing is sent.
            if(TextUtils.isEmpty(url)) {
                //如果仅填写地址信息未填写路演链接，不作校验
                if (!(startDate!=null && startTime!=null && endTime!=null)) {
                    ToastUtil.showShortToastTextUncached(getActivity(), "请设置完整时段");
                    return;
                }
                submitRoadShow();
                return;
            }
            // A link that fails DeviceInfo.isUrl opens a dialog instead of submitting.
            if(!(DeviceInfo.isUrl(url))){
            //校验url是否是合法url
                showLinkErrorDialog();
                return;
            }
            //url合法，未设置路演时段
            if ((startDate==null && startTime==null && endTime==null)){
                submitRoadShow();
                return;
            }
            // A valid link with only some of the times set is rejected the same way as in the
            // no-link branch.
            if (!(startDate!=null && startTime!=null && endTime!=null)) {
                ToastUtil.showShortToastTextUncached(getActivity(), "请设置完整时段");
                return;
            }
            submitRoadShow();
        }

    }

    /**
     * Choosing the left button returns focus to the link field with the cursor at its end;
     * choosing the right button submits directly, without the time-slot checks that follow isUrl
     * in onClick.
     */
    public void showLinkErrorDialog() {
        if (getActivity()==null) return;
        new TwoButtonDialog.TwoButtonDialogBuilder(getActivity()).setCancelable(false)
                .setMessage("路演地址可能有误，请检查链接")
                .setLeftText("修改").setRightText("继续")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                        etLink.setFocusable(true);
                        etLink.setFocusableInTouchMode(true);
                        etLink.requestFocus();
                        etLink.setSelection(etLink.getText().length());
                        twoButtonDialog.dismissExisting();
                    }
                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                        twoButtonDialog.dismissExisting();
                        submitRoadShow();
                    }
                    @Override
                    public void onDismiss() {
                    }
                }).show();
    }

    /**
     * Writes the selections into the bean as yyyy-MM-dd and HH:mm strings; startDate, startTime
     * and endTime each go through format and must be set.
     */
    private void submitRoadShow() {
        roadShowInfo.startDate = isoDateFormat.format(startDate);
        roadShowInfo.startTime = timeFormat.format(startTime);
        roadShowInfo.endTime = timeFormat.format(endTime);
        roadShowInfo.url = url;
        roadShowInfo.address = address;
        submitter.submit(crowdId, roadShowInfo);
    }

    /**
     * *******************************************私有方法*******************************************
     */

    private void showDatePicker(final TextView textview,Context context){
        // Offers years from the current one up to ten later; for example, if the clock reads year
        // N, the range is N to N+10.
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        int endYear = startYear + 10;
        if (datePicker == null) {
            datePicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        datePicker.setRange(startYear,endYear);
        // Opens at the current startDate, or at the picker's previous position when none is
        // chosen.
        showPicker(datePicker, startDate, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startDate = date;
                textview.setText(chineseDateFormat.format(date));
                refreshFinishButton();
            }
        });
    }

    private void showStartTimePicker(final TextView textview, Context context) throws ParseException {
        if (startTimePicker == null) {
            startTimePicker = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
        }
        // The picker opens at the existing start time, else the end time, else 09:00; parsing that
        // fixed string is why this method declares ParseException.
        Date mStartTime;
        if (startTime != null) {
            mStartTime = startTime;
        } else {
            if (endTime!=null) {
                mStartTime = endTime;
            } else {
                mStartTime = timeFormat.parse("09:00");
            }
        }
        showPicker(startTimePicker, mStartTime, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTime = date;
                textview.setText(getString(R.string.road_show_prefix_start_time, timeFormat.format(date)));
                refreshFinishButton();
            }
        });
    }

    private void showEndTimePicker(final TextView textview, Context context) throws ParseException {
        if (endTimePicker == null) {
            endTimePicker = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
        }
        // Mirrors the start picker: it opens at the existing end time, else the start time, else
        // 09:00.
        Date mEndTime;
        if (endTime != null) {
            mEndTime = endTime;
        } else {
            if (startTime!=null) {
                mEndTime = startTime;
            } else {
                mEndTime = timeFormat.parse("09:00");
            }
        }
        showPicker(endTimePicker, mEndTime, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                endTime = date;
                textview.setText(getString(R.string.road_show_prefix_end_time, timeFormat.format(date)));
                refreshFinishButton();
            }
        });
    }


    private void showPicker(TimePickerView picker, Date date,
                            TimePickerView.OnTimeSelectListener listener) {
        // A null date leaves the picker at whatever time it last held.
        if (date != null) {
            picker.setTime(date);
        }
        // Cyclic scrolling is turned off on every show, not just on creation.
        picker.setCyclic(false);
        if (listener != null) {
            picker.setOnTimeSelectListener(listener);
        }
        // The time and listener are updated before this check, so a repeated call refreshes them
        // even when show() is skipped.
        if (picker.isShowing()) return;
        picker.show();
    }

    /**
     * Pickers that were never opened are still null, hence the null check.
     */
    private void dismissPicker(TimePickerView picker) {
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        }
    }

    /**
     * Enabled only when date, start and end time are all set; the link and address never affect
     * the button, and the text color marks its state.
     */
    private void refreshFinishButton() {
        if (startDate != null && startTime != null && endTime != null) {
            btnFinish.setEnabled(true);
            btnFinish.setTextColor(getResources().getColor(R.color.common_c1));
        } else {
            btnFinish.setEnabled(false);
            btnFinish.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        }
    }
}
