/*
 * Edits an order's receiver name, phone, address, WeChat account and key-value remarks, then sends
 * them back to the server. The start method packs the current values into extras, and initData
 * reads them, adds the header view only when any contact info exists, fills the header and parses
 * the remark JSON into the remarks list that RemarkAdapter displays. The phone field, the address
 * picker result and the remark dialog change the shared fields and set edited, which the back
 * button and title-left icon check before leaving. submit validates the phone (only if typed), the
 * WeChat account and the remarks, rebuilds the remark JSON and calls changeOrderInfo2. On success
 * a message shows for three seconds, then the activity finishes with RESULT_OK.
 */
package com.dravilor.android.mine.order.modifyOrderInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.login.VerifyCodeLoginFragment;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.EmojiInputWatcher;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.RemarkItem;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改订单收货信息与备注
 */
public class ChangeTradeActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView titleLeftIcon;
    private TextView titleCenter;
    private TextView titleRight;
    private ListView markList;
    private RemarkAdapter remarkAdapter;

    /**
     * Set only by the phone text watcher; submit runs the phone-number check only when this is
     * true.
     */
    private boolean phoneEdited = false;

    /**
     * These fields hold the current, possibly edited values; submit sends them as they are at that
     * moment.
     */
    private String orderId;//订单id
    private String userName;//收货人
    private String phone;//手机
    private String addr;//收货地址
    private String wechat;//微信号
    private String remark; //备注

    TextView receiptPerson;//收货人
    TextView phoneText;//收货电话
    TextView receiptAddress;//收货地址
    private EditText phoneEdit;//编辑电话
    private LinearLayout addressLayout;//地址父布局
    private RelativeLayout changeAddressLayout;//选择地址
    private LinearLayout wechatLayout;
    private RelativeLayout weixinLayout;
    private TextView weixinText;
    private LinearLayout headerView;

    /**
     * The same list instance is handed to RemarkAdapter, so the edit dialog changes items in place
     * and then only notifies the adapter.
     */
    private List<RemarkItem> remarks = new ArrayList<>();
    /**
     * Set by phone typing, address changes and remark edits, and cleared after a successful
     * submit; when true, leaving goes through the exit dialog.
     */
    private boolean edited = false;
    /**
     * ListView counts an added header as position 0, so onItemClick uses this to shift positions
     * back onto the remarks list.
     */
    private boolean hasHeader = true;//判断是否有headerView

    /**
     * 启动Activity
     */
    public static void start(Activity activity, int requestCode,
                             String orderId,
                             String userName,
                             String phone,
                             String addr,
                             String wechat,
                             String remark) {
        // The extra keys must match the ones read in initData. startActivityForResult lets the
        // caller receive RESULT_OK after a successful save.
        Intent intent = new Intent(activity, ChangeTradeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userName", userName);
        intent.putExtra("phone", phone);
        intent.putExtra("addr", addr);
        intent.putExtra("wechat", wechat);
        intent.putExtra("remark", remark);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_trade_info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with a header: tapping the first remark gives position 1, which becomes 0;
        // tapping the header gives 0, which becomes -1 and returns.
        if (hasHeader)
            position--;
        // 点击头部时没有对应的备注
        if (position < 0)
            return;
        // The index is passed so the dialog can write the new value back into that item.
        showEditDialog(position, remarks.get(position).getKey(), remarks.get(position).getValue());
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes trigger the confirmation dialog instead of leaving at once.
        if (edited)
            showExitDialog();
        else
            finish();
    }

    @Override
    protected void initViews() {

        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenter = (TextView) findViewById(R.id.normal_title_center_tv);
        titleRight = (TextView) findViewById(R.id.normal_title_right_tv);

        markList = (ListView) findViewById(R.id.mark_info);
        // The header is inflated with no parent and is attached only in initData when there is
        // info. Its children are looked up here either way, so the update methods can set them
        // even when the header is not shown.
        headerView = (LinearLayout) View.inflate(this, R.layout.change_trade_listview_header, null);
        changeAddressLayout = (RelativeLayout) headerView.findViewById(R.id.change_trade_change_address_rl);
        phoneEdit = (EditText) headerView.findViewById(R.id.change_trade_change_phone_et);
        receiptAddress = (TextView) headerView.findViewById(R.id.change_trade_receipt_address);
        phoneText = (TextView) headerView.findViewById(R.id.change_trade_phone);
        receiptPerson = (TextView) headerView.findViewById(R.id.change_trade_receipt_person);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.change_trade_change_address_ll);

        wechatLayout = (LinearLayout) headerView.findViewById(R.id.change_trade_change_wechat_ll);
        weixinLayout = (RelativeLayout) headerView.findViewById(R.id.change_trade_change_weixinhao_rl);
        weixinText = (TextView) headerView.findViewById(R.id.change_trade_change_weixinhao_tv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenter.setText("");
        titleRight.setText("");
        titleRight.setVisibility(View.VISIBLE);

        orderId = getIntent().getStringExtra("orderId");
        userName = getIntent().getStringExtra("userName");
        phone = getIntent().getStringExtra("phone");
        addr = getIntent().getStringExtra("addr");
        wechat = getIntent().getStringExtra("wechat");
        remark = getIntent().getStringExtra("remark");

        // The header is added before setAdapter below. The result is kept in hasHeader for the
        // click offset.
        if (hasAnyInfo()) {
            markList.addHeaderView(headerView);
            markList.setDividerHeight(0);
            hasHeader = true;
        } else
            hasHeader = false;

        updateAddressViews();
        updateWechatView();

        // Fills remarks before the adapter is created and set, so the first layout already shows
        // them.
        parseRemarks();
        remarkAdapter = new RemarkAdapter(this, remarks);
        markList.setAdapter(remarkAdapter);

    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        markList.setOnItemClickListener(this);
        weixinLayout.setOnClickListener(this);
        // The picker result comes back under request code 157 and is handled in onActivityResult.
        changeAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeTradeActivity.this, AddressManageActivity.class);
                intent.putExtra("where", 0);
                startActivityForResult(intent, 157);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps phone in step with the field. TextView.setText also fires this watcher, so
                // the setText call in updateAddressViews sets both flags once this listener is
                // registered.
                edited = true;
                phoneEdited = true;
                phone = s.toString();

            }
        });
    }

    /**
     * 检查是否有任何实质性的订单信息
     * 用于判定头部布局的显示
     */
    private boolean hasAnyInfo() {
        // Unlike hasBasicInfo this also counts WeChat. Example: with only a WeChat account, the
        // header is shown, the address block is hidden and only the WeChat row is visible.
        return !TextUtils.isEmpty(userName) || !TextUtils.isEmpty(addr) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(wechat);
    }


    /**
     * Decides whether the receiver/phone/address block inside the header is visible.
     */
    private boolean hasBasicInfo() {
        return !TextUtils.isEmpty(userName) || !TextUtils.isEmpty(addr) || !TextUtils.isEmpty(phone);
    }

    private void updateWechatView() {
        // An empty or null account hides the whole WeChat row.
        if (!TextUtils.isEmpty(wechat)) {
            weixinText.setText(wechat);
            wechatLayout.setVisibility(View.VISIBLE);
        } else
            wechatLayout.setVisibility(View.GONE);

    }

    /**
     * 将json格式的备注，转成kv形式
     */
    private void parseRemarks() {
        // A null or empty remark leaves the list empty, so the adapter shows no rows.
        if (!TextUtils.isEmpty(remark)) {
            try {
                String k;
                String v;
                // Example: the string {"size":"L"} yields one item with key size and value L. A
                // malformed string throws here, before any item is added, so the list stays empty
                // and the error is only logged.
                JSONObject jsonObject = new JSONObject(remark);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    k = iterator.next().toString();
                    v = jsonObject.optString(k);
                    RemarkItem item = new RemarkItem();
                    item.setKey(k);
                    item.setValue(v);
                    remarks.add(item);
                }
            } catch (JSONException e) {
                Logger.error(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 根据具体的地址信息,显示相关的view
     */
    public void updateAddressViews() {
        // Called at start and again after an address is picked, so it both shows and hides blocks.
        if (hasBasicInfo()) {
            addressLayout.setVisibility(View.VISIBLE);//显示收货人等父布局！
            // Phone-only case: when there is a phone but no name and no address, an editable phone
            // field replaces the address picker row; otherwise the picker row is shown and the
            // field is hidden.
            if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(addr)) {
                phoneEdit.setVisibility(View.VISIBLE);
                changeAddressLayout.setVisibility(View.GONE);
            } else {
                changeAddressLayout.setVisibility(View.VISIBLE);
                phoneEdit.setVisibility(View.GONE);
            }

            // Blank values leave the previous text in place rather than clearing it, so a picked
            // address with no name keeps showing the old name.
            if (!ValidationUtil.isBlank(userName))
                receiptPerson.setText(userName);
            if (!ValidationUtil.isBlank(addr))
                receiptAddress.setText(addr);
            if (!ValidationUtil.isBlank(phone)) {
                // The label shows the formatted number, while the edit field keeps the raw string.
                phoneText.setText(AppUtils.formatPhoneNumber(phone));
                phoneEdit.setText(phone);
                // Puts the cursor after the last digit.
                phoneEdit.setSelection(phone.length());
            }
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                // Same unsaved-changes check as onBackPressed.
                if (edited)
                    showExitDialog();
                else
                    finish();
                break;
            case R.id.normal_title_right_tv:
                submit();
                break;
            case R.id.change_trade_change_weixinhao_rl:
                // The WeChat editor opens only when an account already exists; its result returns
                // under request code 181.
                if (!TextUtils.isEmpty(wechat))
                    Navigator.openProfileEditForResult(wechat, "", ChangeTradeActivity.this, 181);
                break;
        }
    }

    /**
     * Builds JSON only from items with non-blank values and returns null when the list is empty or
     * every value is blank. Example: items a="x" and b="" give {"a":"x"}. A repeated key keeps the
     * last value.
     */
    private String buildRemarkJson() {
        if (remarks != null) {
            JSONObject jsonObject = null;
            for (int i = 0; i < remarks.size(); i++) {
                RemarkItem item = remarks.get(i);
                try {
                    if (!ValidationUtil.isBlank(item.getValue())) {
                        if (jsonObject == null)
                            jsonObject = new JSONObject();
                        jsonObject.put(item.getKey(), item.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject != null)
                return jsonObject.toString();
        }
        return null;
    }

    /**
     * 判断所有的备注是否都已经填写
     */
    private boolean validateRemarks() {
        // Stops at the first blank value, shows a toast built from that item's key and returns
        // false. An empty list passes.
        for (int i = 0; i < remarks.size(); i++) {
            RemarkItem item = remarks.get(i);
            if (ValidationUtil.isBlank(item.getValue())) {
                Toast.makeText(this, "" + item.getKey() + "", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Only the phone, WeChat and remarks are checked; the name, address and order id are sent as
     * they are.
     */
    public void submit() {

        //手机、微信号、备注检查，其余参数直接提交
        if (phoneEdited && !VerifyCodeLoginFragment.checkPhoneNumber(this, phone))
            return;
        // WeChat is validated whenever it is non-empty, even if it was never changed.
        if (!TextUtils.isEmpty(wechat) && !ValidationUtil.validateWeChatAccount(wechat, this))
            return;
        if (!validateRemarks())
            return;

        // This local variable shadows the remark field, which keeps the JSON string received at
        // start.
        String remark = buildRemarkJson();
        // The loading dialog is closed in onFinish.
        final LoadingDialog loading = LoadingDialog.showLoading(this, "");


        addRequest(MainHttp.changeOrderInfo2(orderId, userName, phone, addr, wechat, remark, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                // Clearing edited here means a back press after saving does not prompt. The dialog
                // finishes the activity after its delay.
                showSuccessDialog();
                edited = false;
            }

            @Override
            public void onError(String code, String error) {
                // On failure the form stays as it is and edited is unchanged, so the user can
                // retry.
                Toast.makeText(ChangeTradeActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loading);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 157 and 181 match the ones used when starting the address picker and the
        // WeChat editor.
        switch (requestCode) {
            case 157://地址编辑

                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The parts are joined with no separator, and missing ones are skipped.
                        // Example: province "A", no city, county "C" and address "D" give "ACD".
                        StringBuilder builder = new StringBuilder();
                        if (bundle.getString("province") != null) {
                            builder.append(bundle.getString("province"));
                        }
                        if (bundle.getString("city") != null) {
                            builder.append(bundle.getString("city"));
                        }
                        if (bundle.getString("county") != null) {
                            builder.append(bundle.getString("county"));
                        }
                        if (bundle.getString("address") != null) {
                            builder.append(bundle.getString("address"));
                        }

                        // TextUtils.equals treats two nulls as equal, so only a real difference
                        // sets edited.
                        if (!TextUtils.equals(builder.toString(), addr)) {
                            edited = true;
                            addr = builder.toString();
                        }
                        // If the bundle has no phone, phone becomes null.
                        if (!TextUtils.equals(bundle.getString("phone"), phone)) {
                            edited = true;
                            phone = bundle.getString("phone");
                        }
                        if (!TextUtils.equals(bundle.getString("name"), userName)) {
                            edited = true;
                            userName = bundle.getString("name");
                        }
                        // This refresh also calls phoneEdit.setText, which triggers the phone
                        // watcher and so sets phoneEdited.
                        updateAddressViews();
                        remarkAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 181:
                // A WeChat change alone leaves edited false, so leaving right after it skips the
                // exit prompt.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String weixinHao = bundle.getString("wechat");
                        if (weixinHao != null) {
                            wechat = weixinHao;
                            weixinText.setText(wechat);
                        }
                    }
                }
                break;

        }
    }


    private void showSuccessDialog() {
        // Reuses the two-button layout but hides the scroll area, title, buttons and divider, so
        // only the success message shows.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lays = dialog.getWindow().getAttributes();
        lays.dimAmount = 0.2f;//调节透明度
        dialog.getWindow().setAttributes(lays);

        ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.dialog_title_sv);
        scrollView.setVisibility(View.GONE);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);

        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        dialogContent.setVisibility(View.VISIBLE);

        // The two-argument getColor exists from API 23 (M); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialogContent.setTextColor(getResources().getColor(R.color.main_color, null));
        } else {
            dialogContent.setTextColor(getResources().getColor(R.color.main_color));
        }
        dialogContent.setText(getResources().getString(R.string.change_trade_change_success));
        dialogContent.setPadding(AppUtils.dipToPx(this, 30), AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 30), AppUtils.dipToPx(this, 30));

        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.button_ll);
        layout.setVisibility(View.GONE);

        dialogView.findViewById(R.id.line).setVisibility(View.GONE);
        // Not cancelable, so the user cannot close it before the timed finish below.
        dialog.setCancelable(false);
        dialog.show();
        // After 3000 ms the dialog is dismissed if the activity is still alive. Then RESULT_OK is
        // set and the activity finishes, and any exception is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * 退出前提示放弃未保存的修改
     */
    private void showExitDialog() {
        // Built on the same two-button layout as the success dialog, but with the title and both
        // buttons shown.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lays = dialog.getWindow().getAttributes();
        lays.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lays);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.change_trade_dialog));
        title.setTextColor(Color.GRAY);
        title.setPadding(AppUtils.dipToPx(this, 20), AppUtils.dipToPx(this, 20), AppUtils.dipToPx(this, 20), AppUtils.dipToPx(this, 20));
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        dialogContent.setVisibility(View.VISIBLE);
        dialogContent.setText(getResources().getString(R.string.dialog_notice));

        Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        leftButton.setText(R.string.change_trade_dialog_left);
        Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);
        rightButton.setText(R.string.change_trade_dialog_right);

        // The left button only closes the dialog, so the edits are kept and the user stays on the
        // form.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialog(dialog);
            }
        });

        // The right button leaves without calling setResult, so the caller gets the default
        // RESULT_CANCELED and the edits are dropped.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialog(dialog);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 备注编辑对话框
     * 注意需要过滤表情！
     */
    private void showEditDialog(final int postion, String key, final String value) {
        // A blank key is shown as an empty title.
        if (ValidationUtil.isBlank(key))
            key = "";
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lays = dialog.getWindow().getAttributes();
        lays.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lays);

        final TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        final EditText inputEt = (EditText) dialogView.findViewById(R.id.dialog_input_text_et);
        TextView numberTv = (TextView) dialogView.findViewById(R.id.dialog_text_number_tv);
        title.setText(key);
        // The field starts with the current value, and confirm compares the text against it.
        inputEt.setText(value);
        inputEt.setSingleLine(false);


        inputEt.setFocusable(true);
        inputEt.setFocusableInTouchMode(true);
        inputEt.requestFocus();
        // dialog.show runs at the end of this method, so the 200 ms delay lets the dialog appear
        // before the keyboard is requested for the field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEt, 0);
            }
        }, 200);

        // The character counter in this layout is not used here.
        numberTv.setVisibility(View.GONE);
        Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm acts only when the text differs from the original. Example: value "L"
                // confirmed unchanged does nothing and leaves the dialog open. A blank value is
                // accepted here and is rejected later by validateRemarks.
                if (!inputEt.getText().toString().equals(value)) {
                    edited = true;
                    dialog.dismiss();
                    // Writes into the shared list item, so both the adapter and buildRemarkJson
                    // see the new value.
                    remarks.get(postion).setValue(inputEt.getText().toString());
                    remarkAdapter.notifyDataSetChanged();
                }
            }
        });

        // Each override only calls super, so the input handling is whatever EmojiInputWatcher
        // does.
        inputEt.addTextChangedListener(new EmojiInputWatcher(ChangeTradeActivity.this) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        dialog.show();
    }
}
