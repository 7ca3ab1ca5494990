/*
 * Lists the user's saved addresses and, depending on the where extra, either returns a tapped
 * address to the caller (0) or works as a management screen. The list comes from
 * getUserAddressList2 into AddressAdapter, whose AddressActionListener callbacks route here for
 * pick, edit, delete and set-default. Add and edit both open AddAddressActivity with request code
 * 107, and a RESULT_OK that carries extras reloads the whole list. A delete also reloads, while
 * set-default only tells the adapter the new default position.
 */
package com.dravilor.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so it can be opened by path through ARouter.
 */
@Route(path = "/dravilor/AddressManageActivity")
public class AddressManageActivity extends BaseFragmentActivity implements View.OnClickListener,
        AddressAdapter.AddressActionListener {
    private ImageView backIv;
    private TextView titleTv;
    private RelativeLayout addLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the dialog from the most recent loadAddresses call.
     */
    LoadingDialog loadingDialog;

    private AddressAdapter adapter;

    /**
     * 0：选择地址并返回；其他：收货地址管理
     */
    private int sourceType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_mag;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        recyclerView = (RecyclerView) findViewById(R.id.address_mag_rv);
        addLayout = (RelativeLayout) findViewById(R.id.address_mag_add_rl);
        SmartSwipe.wrap(recyclerView)
                .addConsumer(new SpaceConsumer())
                .enableVertical();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 1, so a caller that omits the where extra gets the management screen.
        sourceType = intent.getIntExtra("where", 1);
        if (sourceType == 0) {
            titleTv.setText("选择收货地址");
        } else {
            titleTv.setText("收货地址管理");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddressManageActivity.this, LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list; loadAddresses replaces it with the server result.
        adapter = new AddressAdapter(AddressManageActivity.this, new ArrayList<AddressBean>());
        adapter.setAddressActionListener(this);
        recyclerView.setAdapter(adapter);
        loadAddresses();
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.address_mag_add_rl:
                MobclickAgent.onEvent(this, "AddressMag_addAddress_v2");
                Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
                // An empty id opens AddAddressActivity in add mode.
                intent.putExtra("id", "");
                // 107：新增或修改地址的请求码
                startActivityForResult(intent, 107);
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 107:
                if (resultCode == RESULT_OK) {
                    // A result without extras is ignored. AddAddressActivity puts extras on every
                    // successful save, so a save leads to a reload.
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    loadAddresses();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only in pick mode (sourceType 0) does a row tap return the address; in management mode taps
     * do nothing. The isDefault value is not returned, and provinceId is sent as a string by
     * concatenation.
     */
    @Override
    public void onItemClick(AddressBean addressBean) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (sourceType == 0) {
            Intent intent = new Intent();
            intent.putExtra("id", addressBean.getId());
            intent.putExtra("name", addressBean.getName());
            intent.putExtra("phone", addressBean.getTel());
            intent.putExtra("address", addressBean.getAddr());
            intent.putExtra("province", addressBean.getProvince());
            intent.putExtra("county", addressBean.getCounty());
            intent.putExtra("city", addressBean.getCity());
            intent.putExtra("provinceId", addressBean.getProvinceId() + "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A non-blank id opens AddAddressActivity in edit mode. The values passed become the baseline
     * it uses to detect unsaved edits.
     */
    @Override
    public void onModifyClick(AddressBean addressBean) {
        Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
        intent.putExtra("id", addressBean.getId());
        intent.putExtra("name", addressBean.getName());
        intent.putExtra("phone", addressBean.getTel());
        intent.putExtra("address", addressBean.getAddr());
        intent.putExtra("province", addressBean.getProvince());
        intent.putExtra("city", addressBean.getCity());
        intent.putExtra("county", addressBean.getCounty());
        intent.putExtra("isDefault", addressBean.getIsdefault());
        startActivityForResult(intent, 107);
    }

    @Override
    public void onDeleteClick(final AddressBean addressBean) {
        // Deletes only on the right-hand button; the left one just closes the dialog.
        new TwoButtonDialog.TwoButtonDialogBuilder(AddressManageActivity.this)
                .setCancelable(true)
                .setContent("提示")
                .setRightText("删除")
                .setTitle("是否删除该地址？")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                        twoButtonDialog.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                        twoButtonDialog.dismissExisting();
                        deleteAddress(addressBean);
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();

    }

    @Override
    public void onSetDefault(final int position) {
        // Resends the address at this adapter position with isDefault "1" and null region values.
        // On success the adapter marks that position as default without a reload.
        MobclickAgent.onEvent(this, "mine_2_6_2");
        AddressBean address = adapter.getAddresses()
                .get(position);
        updateDefaultAddress(address, "1", null, null, null, position);
    }

    /**
     * Shows a loading dialog and replaces the adapter's whole list with the server result.
     * onFinish closes the dialog whether the request succeeded or failed.
     */
    private void loadAddresses() {
        loadingDialog = LoadingDialog.showLoading(AddressManageActivity.this,
                getString(R.string.dialog_wait));

        addRequest(MainHttp.getUserAddressList2(new ResultCallback<ResultsResponse<AddressBean>>() {
            @Override
            public void onSuccess(ResultsResponse<AddressBean> result) {
                List<AddressBean> addresses = result.getResult();
                adapter.setAddresses(addresses);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String errorMsg) {
                ToastUtil.showShortToastTextUncached(AddressManageActivity.this, "获取地址失败");
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * No loading dialog is shown and onFinish does nothing; errors show the server's message.
     */
    private void updateDefaultAddress(AddressBean address, String isDefault, String province, String city, String
            county, final int position) {
        addRequest(MainHttp.saveUserAddress(address.getId(), address.getName(), address.getTel(),
                address.getAddr(), isDefault, province, city, county, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> result) {
                        adapter.setDefaultAddress(position);
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Toast.makeText(AddressManageActivity.this, errorMsg, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * A null address is ignored. On success a toast confirms, and the list is fetched again from
     * the server instead of the row being removed locally.
     */
    private void deleteAddress(AddressBean address) {
        if (address == null) {
            return;
        }
        addRequest(MainHttp.deleteUserAddress2(address.getId(), new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                Toast.makeText(AddressManageActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT)
                        .show();
                loadAddresses();
            }

            @Override
            public void onError(String code, String errorMsg) {
                Toast.makeText(AddressManageActivity.this, errorMsg, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

}
