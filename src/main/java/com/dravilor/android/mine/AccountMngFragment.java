/*
 * Shows the signed-in user's linked phone, email, QQ, WeChat and Weibo accounts, and lets the user
 * bind, change or unbind them. The user record starts from the fragment arguments and is fetched
 * again from the server on every resume; updateUserInfo renders whichever copy is current. Tapping
 * a third-party row either starts platform authorization through the "umeng" component, with this
 * fragment as listener, or asks for confirmation before unbinding. The listener callbacks
 * (onStart, onComplete, onError, onCancel) drive the shared progressDialog field, and a successful
 * authorization flows into bindAccount, whose success triggers another refresh.
 */
package com.dravilor.android.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareResultListener;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.mine.profile.BindPhoneActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 功能：绑定账号的管理
 */

public class AccountMngFragment extends BaseV4Fragment implements View.OnClickListener, ShareResultListener {

    private TextView phoneTv; // 手机号
    private RelativeLayout phoneLayout;
    private TextView emailTv; // 邮箱
    private RelativeLayout emailLayout;
    private TextView qqTv; // qq号
    private RelativeLayout qqLayout;
    private TextView wechatTv; // 微信号
    private RelativeLayout wechatLayout;
    private TextView weiboTv; // 微博
    private RelativeLayout weiboLayout;
    private LinearLayout notPhoneRegLayout;

    /**
     * Latest user record, set from the "user" argument and replaced on each successful server
     * fetch; click handlers read it to choose between bind and change/unbind, so it may be null
     * before the first load.
     */
    private UserBean userBean;
    private String weixinBindType = "6";//本平台为微信绑定时固定字段
    private String qqBindType = "2";//本平台为qq绑定时固定字段
    private String sinaBindType = "1";//本平台为新浪绑定时固定字段

    private String blankText = "";

    private String weixinUnbindType = "1";//本平台为微信解绑时固定字段
    private String qqUnbindType = "2";//本平台为qq解绑时固定字段
    private String sinaUnbindType = "3";//本平台为新浪解绑时固定字段
    private String unknownBindType = "4";



    private LoadingDialog progressDialog;//绑定、解绑、授权时的loading


    /**
     * Request code passed to Navigator.openEmailVerifyForResult when the email row is tapped.
     */
    public static final int REQUEST_CODE_EMAIL = 0xa9;

    public AccountMngFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_manager;
    }

    @Override
    protected void initViews() {
        phoneTv = (TextView) rootView.findViewById(R.id.account_manager_input_phone_tv);
        emailTv = (TextView) rootView.findViewById(R.id.account_manager_email_tv);
        qqTv = (TextView) rootView.findViewById(R.id.account_manager_qq_tv);
        wechatTv = (TextView) rootView.findViewById(R.id.account_manager_wechat_tv);
        weiboTv = (TextView) rootView.findViewById(R.id.account_manager_weibo_tv);

        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.account_manager_phone_rl);
        emailLayout = (RelativeLayout) rootView.findViewById(R.id.account_manager_email_rl);
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.account_manager_qq_rl);
        wechatLayout = (RelativeLayout) rootView.findViewById(R.id.account_manager_wechat_rl);
        weiboLayout = (RelativeLayout) rootView.findViewById(R.id.account_manager_weibo_rl);
        notPhoneRegLayout = (LinearLayout) rootView.findViewById(R.id.account_manager_not_phone_reg_ll);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments are optional; without them nothing is rendered until onResume's server
        // fetch returns.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String uid = bundle.getString("uid");
            userBean = (UserBean) bundle.getSerializable("user");
            if (userBean != null) {
                updateUserInfo(userBean);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Both the phone row and its text view get the listener, and onClick treats the two ids
        // the same way.
        phoneLayout.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the bind/change pages launched from
        // here once the user comes back.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps so a double tap does not open two pages or start two
        // authorizations.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.account_manager_input_phone_tv:
            case R.id.account_manager_phone_rl:
                MobclickAgent.onEvent(getActivity(), "mine_1_1");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // A non-blank phone opens the change-phone page with the current number;
                    // otherwise the bind-phone page is opened with the session uid. Both receive
                    // "5" as the registration type.
                    if (userBean != null && !ValidationUtil.isBlank(userBean.getPhone())) {
                        Intent intent = new Intent(getActivity(), AccountPhoneChangeActivity.class);
                        intent.putExtra("phone", userBean.getPhone());
                        intent.putExtra("reg_type", "5");
                        startActivity(intent);
                    } else {
                        String uid = UserSession.getUid();
                        Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                        intent.putExtra("regType", "5");
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showShortCenteredCachedToast(getActivity(), R.string.tips_no_network);
                }
                break;
            case R.id.account_manager_email_rl:
                MobclickAgent.onEvent(getActivity(), "mine_1_2");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    int modifyType;
                    // The change page is chosen only when an email exists and ischeck is "1"; an
                    // unverified email or no email at all opens the bind page.
                    if (userBean != null && (!TextUtils.isEmpty(userBean.getEmail())) && "1".equals(userBean.ischeck)) {
                        modifyType = AccountEmailVerifyActivity.EmailPageType.TYPE_CHANGE;
                    }else {
                        modifyType = AccountEmailVerifyActivity.EmailPageType.TYPE_BIND;
                    }
                    // The email and ischeck values are passed null-safely because userBean may not
                    // be loaded yet.
                    Navigator.openEmailVerifyForResult("", modifyType,
                            userBean != null ? userBean.getEmail() : null,
                            userBean != null ? userBean.ischeck : null,
                            getActivity(), REQUEST_CODE_EMAIL);
                } else {
                    ToastUtil.showShortCenteredCachedToast(getActivity(), R.string.tips_no_network);
                }


                break;
            case R.id.account_manager_qq_rl:
                MobclickAgent.onEvent(getActivity(), "mine_1_3");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // A blank QQ nickname means not bound, so authorization starts; a bound
                        // account, or a null userBean, leads to the unbind confirmation. The
                        // WeChat and Weibo rows follow the same rule with their own nicknames.
                        if (userBean != null && ValidationUtil.isBlank(userBean.getNickQq())) {
                            bindPlatform(true, SharePlatform.QQ);
                        } else {
                            bindPlatform(false, SharePlatform.QQ);
                        }
                } else {
                    ToastUtil.showShortCenteredCachedToast(getActivity(), R.string.tips_no_network);
                }
                break;
            case R.id.account_manager_wechat_rl:
                MobclickAgent.onEvent(getActivity(), "mine_1_4");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        if (userBean != null && ValidationUtil.isBlank(userBean.getNickWx())) {
                            bindPlatform(true, SharePlatform.WEIXIN);
                        } else {
                            bindPlatform(false, SharePlatform.WEIXIN);
                        }
                } else {
                    ToastUtil.showShortCenteredCachedToast(getActivity(), R.string.tips_no_network);
                }
                break;
            case R.id.account_manager_weibo_rl:
                MobclickAgent.onEvent(getActivity(), "mine_1_5");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (userBean != null && ValidationUtil.isBlank(userBean.getNickWb())) {
                        bindPlatform(true, SharePlatform.SINA);
                    } else {
                        bindPlatform(false, SharePlatform.SINA);
                    }
                } else {
                    ToastUtil.showShortCenteredCachedToast(getActivity(), R.string.tips_no_network);
                }
                break;
        }
    }

    /**
     * Renders one user record into the rows; the non-phone-registration layout is hidden first and
     * shown again only when the registration type is "5".
     */
    private void updateUserInfo(UserBean user) {
        notPhoneRegLayout.setVisibility(View.GONE);
        if (user == null) {
            return;
        }

        //手机号
        if ("5".equals(user.getRegType())) {
            notPhoneRegLayout.setVisibility(View.VISIBLE);
        }
        // The raw phone goes through AppUtils.maskPhone before display.
        phoneTv.setText(AppUtils.maskPhone(user.getPhone()));

        //邮箱
        if (!TextUtils.isEmpty(user.getEmail()) && "1".equals(user.ischeck)) {
            emailTv.setTextColor(getActivity().getResources().getColor(R.color.common_c4));
            emailTv.setText(user.getEmail());

            String usermail = user.getEmail();
            if (usermail.length() >= 2) {
                String[] parts = usermail.split("@");
                if (parts.length >= 2) {
                    if (parts[0].length() > 2) {
                        String first = parts[0].substring(0, 1);
                        String last = parts[0].substring(parts[0].length() - 1, parts[0].length());
                        emailTv.setText(first + "***" + last + "@" + parts[1]);
                    } else if (parts[0].length() == 2) {
                        String last = parts[0].substring(1, 2);
                        emailTv.setText("*" + last + "@" + parts[1]);
                    } else {
                        emailTv.setText(usermail);
                    }
                }
            }
        } else {
            emailTv.setTextColor(getActivity().getResources().getColor(R.color.common_c2));
            if (!TextUtils.isEmpty(user.getEmail()) && !"1".equals(user.ischeck)) {
                emailTv.setText("");
            } else {
                emailTv.setText("");
            }
        }

        //qq
        if (!ValidationUtil.isBlank(user.getNickQq())) {
            qqTv.setTextColor(getActivity().getResources().getColor(R.color.common_c4));
            qqTv.setText(user.getNickQq());
        } else {
            qqTv.setTextColor(getActivity().getResources().getColor(R.color.common_c2));
            qqTv.setText("");
        }

        //微信
        if (!ValidationUtil.isBlank(user.getNickWx())) {
            wechatTv.setTextColor(getActivity().getResources().getColor(R.color.common_c4));
            wechatTv.setText(user.getNickWx());
        } else {
            wechatTv.setTextColor(getActivity().getResources().getColor(R.color.common_c2));
            wechatTv.setText("");
        }

        //微博绑定
        if (!ValidationUtil.isBlank(user.getNickWb())) {
            weiboTv.setText(user.getNickWb());
            weiboTv.setTextColor(getActivity().getResources().getColor(R.color.common_c4));
        } else {
            weiboTv.setTextColor(getActivity().getResources().getColor(R.color.common_c2));
            weiboTv.setText("");
        }


    }

    /**
     * Fetches the user detail from the server; a null result leaves the current record and display
     * untouched, and an error only shows the server message.
     */
    private void loadUserDetail() {
        addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> resultResponse) {
                UserBean result = resultResponse.getResult();
                if (result != null) {
                    userBean = result;
                    updateUserInfo(userBean);
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showShortCenteredCachedToastText(getActivity(), message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void refreshData() {
        loadUserDetail();
    }

    /**
     * @param bind     是否绑定分享平台
     * @param platform 分享平台
     */
    public void bindPlatform(boolean bind, final SharePlatform platform) {
        if (bind) {
            //去授权
            if (isAdded()) {
                CC.obtainBuilder("umeng")
                        .setContext(getContext())
                        .setActionName("getPlatformInfo")
                        .addParam("share_platform", platform)
                        .addParam("um_auth_listener", this)
                        .build()
                        .call();
            }

        } else {
            // For an unbind, the dialog title is picked by platform and stays blankText for any
            // platform other than QQ, WeChat or Sina.
            String sureText = blankText;

            if (SharePlatform.QQ.equals(platform)) {
                sureText = getString(R.string.change_bind_qq);
            } else if (SharePlatform.WEIXIN.equals(platform)) {
                sureText = getString(R.string.change_bind_wx);
            } else if (SharePlatform.SINA.equals(platform)) {
                sureText = getString(R.string.change_bind_wb);
            }
            TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder = new TwoButtonDialog.TwoButtonDialogBuilder(getActivity()).
                    setTitle(sureText).setCancelable(true).
                    setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            // The right button unbinds using the platform's unbind code, which
                            // differs from its bind code (WeChat unbinds with "1" but binds with
                            // "6").
                            builder.dismissExisting();
                            if (SharePlatform.SINA.equals(platform)) {
                                unbindPlatform(sinaUnbindType);
                            } else if (SharePlatform.WEIXIN.equals(platform)) {
                                unbindPlatform(weixinUnbindType);
                            } else if (SharePlatform.QQ.equals(platform)) {
                                unbindPlatform(qqUnbindType);
                            }

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

            dialogBuilder.show();
        }
    }

    /**
     * Sends the authorized third-party identity to the server as a binding of the given type; the
     * loading dialog stays up until onFinish, which runs after either outcome.
     */
    private void bindAccount(final String type, String uid, String nickname, String openid, String unionId) {

        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = LoadingDialog.showLoading(getActivity(), getString(R.string.bind_ongoing));

        addSubscription(
                MainHttp.bindUserImportantInfo2(null, null, uid, type, null, nickname, openid, unionId, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> resultResponse) {
                        ToastUtil.showShortCenteredCachedToastText(getActivity(), getString(R.string.has_bind));
                        refreshData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        Logger.error(message);
                        // Error code "502" shows its message in a two-button dialog that can save
                        // a screenshot; every other code is only a toast.
                        if ("502".equals(code)) {
                            showTwoButtonDialog(message, getActivity());
                        }else {
                            ToastUtil.showShortCenteredCachedToastText(getActivity(), message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissDialog(progressDialog);
                    }
                })
        );
    }

    /**
     * Builds a non-cancelable, centred dialog with a light 0.2 dim, so only its buttons close it.
     * The left button just dismisses; the right button saves an image of the dialog's own decor
     * view to the gallery before dismissing, so the saved picture contains the message text.
     */
    public static void showTwoButtonDialog (String title, final Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_simple_two_button, null);
        v.findFocus();
        final Dialog dialog = new Dialog(activity, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(v);
        dialog.setCancelable(false);

        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(attributes);

        TextView titleText = (TextView) v.findViewById(R.id.dialog_title);
        final Button leftButton = (Button) v.findViewById(R.id.dialog_left_button);
        final Button rightButton = (Button) v.findViewById(R.id.dialog_right_button);
        titleText.setText(title);
        leftButton.setText(activity.getResources().getString(
                R.string.change_trade_dialog_left));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setText(activity.getResources().getString(R.string.jie_ping));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    new ViewScreenshotSaver(dialog.getWindow().getDecorView()).saveToGallery(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Asks the server to drop the third-party link of the given unbind type, then refreshes on
     * success so the row shows as unbound.
     */
    private void unbindPlatform(final String type) {

        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = LoadingDialog.showLoading(getActivity(), getString(R.string.unbind_ongoing));

        addSubscription(
                MainHttp.unbindThirdAccount(type, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> resultResponse) {
                        ToastUtil.showShortCenteredCachedToastText(getActivity(), blankText);
                        refreshData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showShortCenteredCachedToastText(getActivity(), blankText);
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissDialog(progressDialog);
                    }
                }));


    }

    @Override
    public void onStart(SharePlatform platform) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.in_the_auth));
    }

    @Override
    public void onComplete(SharePlatform platform, int eventCode, Map<String, String> map) {
        AppUtils.dismissDialog(progressDialog);
        // Only event code 2 leads to a binding; any other code just closes the loading dialog.
        if (eventCode == 2) {
            String uid = map.get("uid");
            String name = map.get("name");
            String openid = map.get("openid");
            String unionid = map.get("unionid");
            String bindType = "";
            // Sina and QQ bindings send only uid and name, with openid and unionid cleared; WeChat
            // sends all four values. Any other platform returns without binding.
            if (SharePlatform.SINA.equals(platform)) {
                bindType = sinaBindType;
                unionid = null;
                openid = null;
            } else if (SharePlatform.WEIXIN.equals(platform)) {
                bindType = weixinBindType;
            } else if (SharePlatform.QQ.equals(platform)) {
                bindType = qqBindType;
                unionid = null;
                openid = null;
            } else {
                return;
            }
            bindAccount(bindType, uid, name, openid, unionid);
        }
    }

    @Override
    public void onError(SharePlatform platform, int statusCode, Throwable throwable) {
        AppUtils.dismissDialog(progressDialog);
        String errorStr;
        // When the fragment still has an activity, a failure on WeChat/WeChat Circle or QQ/QZone
        // with the app not installed gets a specific message and stops here; every other failure
        // shows the throwable's message.
        if (getActivity() != null) {
            if ((platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) && !DeviceInfo.isWeixinInstalled(getActivity())) {
                errorStr = getString(R.string.share_uninstall_error_weixin);
                ToastUtil.showShortCenteredCachedToastText(getActivity(), errorStr);
                return;
            } else if ((platform == SharePlatform.QQ || platform == SharePlatform.QZONE) && !DeviceInfo.isQQInstalled(getActivity())) {
                errorStr = getString(R.string.share_uninstall_error_QQ);
                ToastUtil.showShortCenteredCachedToastText(getActivity(), errorStr);
                return;
            }
        }
        errorStr = throwable.getMessage();
        ToastUtil.showShortCenteredCachedToastText(getActivity(), errorStr);
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(SharePlatform platform, int eventCode) {
        AppUtils.dismissDialog(progressDialog);
        ToastUtil.showShortCenteredCachedToastText(getActivity(), blankText);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-visible loading dialog from staying
        // attached to the activity window after the fragment is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
