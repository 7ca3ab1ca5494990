/*
 * Shared base for login screens: it checks input before a login and hands third-party logins to
 * the host. onAttach requires the host Context to implement LoginCallback and keeps it in listener
 * until onDetach clears it and closes loadingDialog. The two validate methods check the protocol
 * checkbox, then the network, then the typed text, show a dialog or toast for the first check that
 * fails, and return true only when all pass. loginWithThirdParty checks the network before the
 * checkbox and then calls the listener.
 */
package com.dravilor.android.login;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;

/**
 * 登录相关页面基类
 * <br/>
 * 1.验证是否有网络 <br/>
 * 2.手机号码的验证 <br/>
 * 3.第三方登录的逻辑
 */
public class BaseLoginFragment extends BaseV4Fragment {

    /**
     * loading
     */
    public LoadingDialog loadingDialog;

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    public LoginCallback listener;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement LoginCallback makes the attach fail with a
        // RuntimeException.
        if (context instanceof LoginCallback) {
            listener = (LoginCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any loading dialog and drops the host reference as the fragment leaves its host.
        AppUtils.dismissDialog(loadingDialog);
        listener = null;
    }

    /**
     * 验证协议勾选、网络和手机号,全部通过则返回true
     */
    public boolean validatePhone(Context context, CheckBox checkBox, String phone) {
        boolean result = false;
        // An unchecked protocol box shows a dialog instead of a toast and skips the network and
        // number checks.
        if (checkBox.isChecked()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Blank input gets phone_empty and malformed input gets phone_value_error; only a
                // valid number sets result to true.
                if (ValidationUtil.isBlank(phone)) {
                    ToastUtil.showShortToastUncached(context,
                            R.string.phone_empty);
                } else if (!ValidationUtil.isPhoneNumber(phone)) {
                    ToastUtil.showShortToastUncached(context,
                            R.string.phone_value_error);
                } else {
                    result = true;
                }
            } else {
                ToastUtil.showShortToastUncached(context,
                        R.string.tips_no_network);
            }
        } else {
            new SingleButtonDialog.DialogBuilder(context)
                    .setContent(getString(R.string.protocol_not_selected))
                    .setContentGravity(Gravity.CENTER)
                    .show();
        }
        return result;
    }

    /**
     * 验证协议勾选、网络和用户名(手机号或邮箱),全部通过则返回true
     */
    public boolean validatePhoneOrUsername(Context context, CheckBox checkBox, String username) {
        boolean result = false;
        if (checkBox.isChecked()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Blank input reuses the phone_empty message; either a phone number or an email
                // address passes, and anything else shows username_error.
                if (ValidationUtil.isBlank(username)) {
                    ToastUtil.showShortToastUncached(context,
                            R.string.phone_empty);
                } else if (ValidationUtil.isPhoneNumber(username)) {
                    result =  true;
                } else if (ValidationUtil.isEmail(username)) {
                    result =  true;
                } else {
                    ToastUtil.showShortToastUncached(context,
                            R.string.username_error);
                }
            } else {
                ToastUtil.showShortToastUncached(context,
                        R.string.tips_no_network);
            }
        } else {
            new SingleButtonDialog.DialogBuilder(context)
                    .setContent(getString(R.string.protocol_not_selected))
                    .setContentGravity(Gravity.CENTER)
                    .show();
        }
        return result;
    }


    public void loginWithThirdParty(CheckBox checkBox,
                                    SharePlatform platform) {
        // Unlike the validate methods, this checks the network before the checkbox, so an offline
        // user sees the toast even with the box unchecked.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(),
                    R.string.tips_no_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!checkBox.isChecked()) {
                new SingleButtonDialog.DialogBuilder(getActivity())
                        .setContent(getString(R.string.protocol_not_selected))
                        .setContentGravity(Gravity.CENTER)
                        .show();
            } else {
                // listener is null after onDetach, so a call that arrives then does nothing.
                if (listener != null) {
                    listener.onThirdPartyLogin(platform);
                }
            }
        }
    }
}
