/*
 * Lets the user create a delivery address or edit an existing one. initData fills the form from
 * intent extras when an id is passed; saveAddress validates the form, and submitAddress posts it
 * and hands the saved fields back through setResult before finishing. The region fields province,
 * city and county are shared state written from three places: the edit extras, the three-level
 * picker built from a bundled JSON asset, and fixes from the location client. The location client
 * is created only once both location permissions are granted, either at startup or through the
 * runtime request. Tapping the position row then starts it and shows a loading dialog that a
 * usable fix dismisses. Leaving with unsaved edits to an existing address asks whether to save
 * first.
 */
package com.dravilor.android.mine.settings;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.google.gson.Gson;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LocBean;
import com.dravilor.mobile.model.bean.LocItem;
import com.dravilor.mobile.model.response.ResultResponse;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as its own click listener for the title bar and form rows, and as its own location
 * listener, which initLocationClient registers.
 */
public class AddAddressActivity extends BaseFragmentActivity implements View.OnClickListener, BDLocationListener {
    private ImageView backIv;
    private TextView titleTv;
    private EditText nameEt;
    private EditText phoneEt;
    private TextView areaTv;
    private EditText addressEt;
    private TextView saveTv;
    private LinearLayout posLayout;

    /**
     * Empty or blank means a new address. A non-blank value switches initData into edit mode, is
     * sent with the save request, and is what hasAddressChanged requires before it reports any
     * change.
     */
    private String addressId = "";
    /**
     * Baseline values taken from the edit extras. saveAddress overwrites the name, phone and
     * detail fields with the form text just before submitting, and the picker and location
     * callbacks overwrite province, city and county.
     */
    private String recipientName;
    private String recipientPhone;
    private String detailAddress;
    private String province;
    private String city;
    private String county;
    /**
     * Passed through unchanged from the isDefault extra to the save request and back to the
     * caller; null when adding, since initData reads it only in edit mode.
     */
    private String defaultFlag;

    /**
     * Shared by the locate flow and the save flow. Each of them dismisses any instance still
     * showing before it creates a new one, and onDestroy dismisses whatever is left.
     */
    LoadingDialog loadingDialog;

    /**
     * Both coarse and fine location; requestEach emits one Permission result per entry, so the
     * consumer below runs twice.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 省市区数据
     */
    private LocBean locBean;

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open from a pending save or locate before the activity
        // is torn down.
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    /**
     * 百度定位
     */
    public LocationClient locationClient;

    /**
     * Last fix copied from onReceiveLocation. Any of the three may be null, and they replace
     * province, city and county only when at least one is non-null.
     */
    public String locatedProvince;
    public String locatedCity;
    public String locatedDistrict;

    @Override
    public void finish() {
        // Stops location updates whenever the screen closes, including after a successful save and
        // on discard. locationClient stays null if permission was never granted, hence the check.
        super.finish();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews() {
        // Wraps the container so it can be dragged vertically with the space effect.
        SmartSwipe.wrap(findViewById(R.id.container))
                .addConsumer(new SpaceConsumer())
                .enableVertical();
        backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        nameEt = (EditText) findViewById(R.id.add_addr_name_et);
        // The name field takes initial focus so input starts there.
        nameEt.setFocusable(true);
        nameEt.setFocusableInTouchMode(true);
        nameEt.requestFocus();
        phoneEt = (EditText) findViewById(R.id.add_addr_phone_et);
        areaTv = (TextView) findViewById(R.id.add_addr_area_tv);
        addressEt = (EditText) findViewById(R.id.add_addr_addr_et);
        saveTv = (TextView) findViewById(R.id.normal_title_right_tv);
        posLayout = (LinearLayout) findViewById(R.id.add_addr_pos_ll);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setText("保存");
        Intent intent = getIntent();
        // A non-blank id means edit mode. The remaining extras prefill the form and become the
        // baseline that hasAddressChanged compares against.
        addressId = intent.getStringExtra("id");
        if (!ValidationUtil.isBlank(addressId)) {
            titleTv.setText("修改地址");
            recipientName = intent.getStringExtra("name");
            recipientPhone = intent.getStringExtra("phone");
            detailAddress = intent.getStringExtra("address");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            county = intent.getStringExtra("county");
            defaultFlag = intent.getStringExtra("isDefault");
            nameEt.setText(recipientName);
            // Puts the cursor after the prefilled name.
            nameEt.setSelection(nameEt.length());
            phoneEt.setText(recipientPhone);
            addressEt.setText(detailAddress);
            // The area label is province, city and county joined with no separator, skipping null
            // parts. For example, province P, city null and county C gives PC. hasAddressChanged
            // rebuilds the same string to compare.
            StringBuilder addressArea = new StringBuilder();
            if (province != null) {
                addressArea.append(province);
            }
            if (city != null) {
                addressArea.append(city);
            }
            if (county != null) {
                addressArea.append(county);
            }
            areaTv.setText(addressArea.toString());
        } else {
            titleTv.setText("新增地址");
        }

        // The client is built right away only when both permissions are already held. Otherwise
        // the runtime request builds it once both are granted.
        if (ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            initLocationClient();
        }
    }

    /**
     * The consumer runs once per requested permission. Coarse and fine can be granted in separate
     * emissions, so the granted branch re-checks both and, through the null check, builds the
     * client at most once. A refusal shows a one-button notice; its text depends on whether the
     * system would still show the request prompt again.
     */
    private void requestLocationPermission() {

        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // A grant of only one of the two permissions does nothing here; the client is
                // built on the emission where both checks pass.
                if (permission.granted) {
                    // 用户已经同意该权限
                    if (locationClient == null
                            && ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        initLocationClient();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                    new SingleButtonDialog.Builder(AddAddressActivity.this)
                            .setTitle("提示")
                            .setContent("需要定位权限快速获取位置！")
                            .setCancelable(false)
                            .setContentGravity(Gravity.CENTER)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialogFragment) {
                                    // The notice only closes; the permission is not requested
                                    // again from here.
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            })
                            .show();

                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』

                    new SingleButtonDialog.Builder(AddAddressActivity.this)
                            .setTitle("提示")
                            .setContent("需要定位权限快速获取位置，需要进入系统设置页面修改相关权限！")
                            .setCancelable(false)
                            .setContentGravity(Gravity.CENTER)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            })
                            .show();
                }
            }
        });

    }

    @Override
    protected void initListeners() {
        // The area text and the position row are both tappable, alongside the back and save
        // buttons in the title bar.
        backIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        posLayout.setOnClickListener(this);
        areaTv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the back key's down event. When hasAddressChanged is true it shows the
        // save-or-discard dialog and returns true to consume the press; otherwise back behaves
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasAddressChanged()) {
                new TwoButtonDialog.TwoButtonDialogBuilder(AddAddressActivity.this)
                        .setContent("提示")
                        .setLeftText("取消")
                        .setRightText("保存")
                        .setTitle("信息已修改，是否保存？")
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                                twoButtonDialog.dismissExisting();
                                // Discard: closes without setting a result, so the caller sees a
                                // cancelled result.
                                finish();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                                twoButtonDialog.dismissExisting();
                                // Save: saveAddress finishes the screen only after the server
                                // accepts; a validation error keeps the screen open with a toast.
                                saveAddress();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .show();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        // Ignores the tap when AppUtils.isFastClick reports it as too soon after the previous one.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                // Same save-or-discard prompt as the back key; when adding, or when nothing
                // changed, the screen just closes.
                if (hasAddressChanged()) {
                    new TwoButtonDialog.TwoButtonDialogBuilder(AddAddressActivity.this)
                            .setContent("提示")
                            .setLeftText("取消")
                            .setRightText("保存")
                            .setTitle("信息已经修改，是否保存")
                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                                    twoButtonDialog.dismissExisting();
                                    finish();
                                }

                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                                    twoButtonDialog.dismissExisting();
                                    saveAddress();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            })
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.normal_title_right_tv:
                saveAddress();
                break;
            case R.id.add_addr_area_tv:
                // Hides the soft keyboard so it does not cover the picker.
                AppUtils.hideKeyboard(this);
                // The region data is parsed from assets on the first tap and cached in locBean;
                // later taps reuse it.
                if (locBean == null) {
                    loadAddressData();
                } else {
                    showAddressPicker(locBean);
                }
                break;
            case R.id.add_addr_pos_ll:
                if (locationClient != null) {
                    // Starts periodic updates. The loading dialog stays up until onReceiveLocation
                    // gets a fix that names a province, city or district. A null client means
                    // permission was not granted, so a toast asks the user to enable it.
                    locationClient.start();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                    loadingDialog = LoadingDialog.showLoading(AddAddressActivity.this,
                            getString(R.string.dialog_wait));
                } else {
                    ToastUtil.showShortToastTextUncached(this, "请打开定位权限");
                }
                break;
        }
    }

    /**
     * Compares each form field with the baseline from initData using TextUtils.equals, which
     * treats two nulls as equal but null and empty text as different. The region is compared as
     * the concatenated label. Example: with baseline province P, city C and county null, a label
     * reading PC counts as unchanged. The result is false whenever addressId is null or empty, so
     * a new address never triggers the prompt.
     */
    private boolean hasAddressChanged() {
        boolean isNameChanged = true;
        boolean isPhoneChanged = true;
        boolean isAddressChanged = true;
        boolean isProvinceChanged = true;
        if (TextUtils.equals(nameEt.getText().toString(), recipientName)) {
            isNameChanged = false;
        }
        if (TextUtils.equals(phoneEt.getText().toString(), recipientPhone)) {
            isPhoneChanged = false;
        }
        if (TextUtils.equals(addressEt.getText().toString(), detailAddress)) {
            isAddressChanged = false;
        }
        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province);
        }
        if (city != null) {
            builder.append(city);
        }
        if (county != null) {
            builder.append(county);
        }
        if (TextUtils.equals(areaTv.getText().toString(), builder.toString())) {
            isProvinceChanged = false;
        }

        return !TextUtils.isEmpty(addressId) && (isNameChanged ||
                isPhoneChanged || isAddressChanged || isProvinceChanged);
    }

    private void saveAddress() {
        // Copies the form into the fields first, so validation and the request use the current
        // text.
        recipientName = nameEt.getEditableText()
                .toString();
        recipientPhone = phoneEt.getEditableText()
                .toString();
        detailAddress = addressEt.getEditableText()
                .toString();
        String errMsg = "";
        // The region needs at least a province or a city; the county may be empty.
        if (TextUtils.isEmpty(recipientName) || TextUtils.isEmpty(detailAddress) ||
                TextUtils.isEmpty(recipientPhone) || (TextUtils.isEmpty(province) && TextUtils.isEmpty(city))) {
            // Checks run in order and only the first failure is shown. Example: an 11-character
            // name is rejected for length before the phone is looked at.
            errMsg = "请填写完整的信息";
        } else if (recipientName.length() > 10) {
            errMsg = "姓名限制10个字符";
        } else if (AppUtils.containsEmoji(recipientName)) {
            errMsg = "姓名不能包含表情";
        } else if (recipientPhone.length() != 11) {
            errMsg = "手机号格式不符";
        } else if (AppUtils.containsEmoji(recipientPhone)) {
            errMsg = "手机号不能包含表情";
        } else if (detailAddress.length() > 50) {
            errMsg = "详细地址限制50个字";
        } else if (AppUtils.containsEmoji(detailAddress)) {
            errMsg = "地址不能包含表情";
        } else {
            submitAddress(addressId, recipientName, recipientPhone, detailAddress, defaultFlag, province, city, county);
            // Returning here skips the error toast at the end.
            return;
        }

        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. If reading
     * throws, json stays empty and Gson returns null for it, so no picker appears and the next tap
     * tries again.
     */
    private void loadAddressData() {
        String json = "";
        try {
            InputStream is = getApplicationContext().getAssets().open("addressInfo.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        locBean = gson.fromJson(json, LocBean.class);
        if (locBean != null) {
            showAddressPicker(locBean);
        }
    }

    /**
     * Builds the three parallel lists the picker needs. Provinces follow the iteration order of
     * getProvince(), and cities are each province's LocItem list. For each province, the districts
     * list gets the value of every getCity() key that equals one of its cities' names, in city
     * order. The current label is captured before the picker opens.
     */
    private void showAddressPicker(LocBean locBean) {
        final String currentArea = areaTv.getText()
                .toString();
        final ArrayList<String> provinces = new ArrayList<>();
        final ArrayList<ArrayList<LocItem>> cities = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<LocItem>>> districts = new ArrayList<>();
        for (Map.Entry<String, ArrayList<LocItem>> item : locBean.getProvince()
                .entrySet()) {
            String name = item.getKey();
            ArrayList<LocItem> children = item.getValue();
            provinces.add(name);
            cities.add(children);
            ArrayList<ArrayList<LocItem>> cityDistricts = new ArrayList<>();
            for (LocItem locItem : children) {
                for (Map.Entry<String, ArrayList<LocItem>> c : locBean.getCity()
                        .entrySet()) {
                    if (TextUtils.equals(c.getKey(), locItem.getCityName())) {
                        cityDistricts.add(c.getValue());
                    }
                }
            }
            districts.add(cityDistricts);
        }

        OptionsPickerView picker = new OptionsPickerView<>(this);
        // The three wheels are linked, so the city and district wheels follow the province chosen.
        picker.setPicker(provinces, cities, districts, true);
        // No wheel wraps around, and selection starts on the first entry of each.
        picker.setCyclic(false, false, false);
        picker.setSelectOptions(0, 0, 0);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                //返回的分别是三个级别的选中位置
                StringBuilder builder = new StringBuilder(provinces.get(option1));
                // Province is always taken from the first wheel. City and county fall back to
                // empty strings when no list exists at the chosen positions. Example: a province
                // with an empty city list gives city "", county "" and a label holding only the
                // province name.
                province = provinces.get(option1);
                if (cities.size() > 0 && cities.get(option1)
                        .size() > 0) {
                    builder.append(cities.get(option1)
                            .get(option2)
                            .getCityName());
                    city = cities.get(option1)
                            .get(option2)
                            .getCityName();
                } else {
                    city = "";
                }
                if (districts.size() > 0 && districts.get(option1).size() > 0 && districts.get(option1)
                        .get(option2)
                        .size() > 0) {
                    builder.append(districts.get(option1)
                            .get(option2)
                            .get(option3)
                            .getCityName());
                    county = districts.get(option1)
                            .get(option2)
                            .get(option3)
                            .getCityName();
                } else {
                    county = "";
                }
                // The label is not overwritten with blank text.
                if (!ValidationUtil.isBlank(builder.toString()) && !builder.equals(currentArea)) {
                    areaTv.setText(builder.toString());
                }
            }
        });
        picker.show();
    }

    /**
     * Replaces any open loading dialog with a new one and sends the save through addRequest. On
     * error it only logs and toasts, so the form stays for another try; onFinish closes the dialog
     * either way.
     */
    private void submitAddress(final String addressId, final String name, final String phone, final String address,
            final String isDefault, final String province, final String city, final String county) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(AddAddressActivity.this,
                getResources().getString(R.string.dialog_wait));
        addRequest(MainHttp.saveUserAddress(addressId, name, phone,
                address, isDefault, province, city, county, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> result) {
                        // The result holds the submitted values but no id. AddressManageActivity
                        // only needs extras to be present before it reloads its list.
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        intent.putExtra("phone", phone);
                        intent.putExtra("address", address);
                        intent.putExtra("province", province);
                        intent.putExtra("city", city);
                        intent.putExtra("county", county);
                        intent.putExtra("isDefault", isDefault);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        Logger.error(errorMsg);
                        Toast.makeText(AddAddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }));
    }


    private void initLocationClient() {
        // High-accuracy mode with gcj02 coordinates. Address lookup is enabled so fixes carry
        // province, city and district names, and a 1000 ms scan span keeps fixes coming until the
        // client is stopped.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        // Only configured and registered here. The position row starts it; a usable fix or finish
        // stops it.
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }


    @Override
    public void onReceiveLocation(final BDLocation location) {

        // Builds a text summary of the fix, with speed, satellites and address for GPS fixes, and
        // region and operator for network fixes.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ")
              .append(location.getSpeed())
              .append("\nsatellite : ")
              .append(location.getSatelliteNumber())
              .append("\ndirection : ").append("\naddr : ");
            sb.append(location.getAddrStr())
              .append(location.getDirection());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getProvince() + location.getCity() + location.getDistrict());
            sb.append("\noperationers : ").append(location.getOperators());
        }

        // Read on the callback's thread, before the UI work is posted.
        locatedProvince = location.getProvince();
        locatedCity = location.getCity();
        locatedDistrict = location.getDistrict();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog closes on every callback, even when the fix names no region.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }

                // A fix with no province, city or district leaves the form as it is and keeps
                // updates running. Any named part fills the region fields, shows them joined with
                // null parts skipped, and stops the client so later fixes do not overwrite a
                // picker choice.
                if (locatedProvince != null || locatedCity != null || locatedDistrict != null) {
                    province = locatedProvince;
                    city = locatedCity;
                    county = locatedDistrict;
                    areaTv.setText((province != null ? province : "") + (city != null ? city : "") + (county != null ? county : ""));
                    locationClient.stop();
                }
            }
        });
    }

}
