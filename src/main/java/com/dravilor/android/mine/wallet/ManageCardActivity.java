/*
 * Lists the user's bank cards through ManageCardAdapter and offers public methods that unbind a
 * card or clear the recharge card. The adapter gets its card list, recharge card and user info
 * from this activity's callbacks. loadBankCards and loadUserInfo run on every resume, and
 * pull-down refresh reloads the cards. The user and wallet come from intent extras, and the wallet
 * is fetched from the server when it is absent. Both unbind methods share progressDialog and
 * reload the list after the server answers; only a response code of 200 counts as success.
 */
package com.dravilor.android.mine.wallet;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankCardListBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.bean.WalletBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@Route(path = "/dravilor/ManageCardActivity")
public class ManageCardActivity extends BaseFragmentActivity implements View.OnClickListener{




    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpe_list;
    }


    @Override
    public void onResume() {
        // Running both loads on every resume makes cards bound or removed on another screen appear
        // when the user comes back. This relies on bankCardAdapter having been created in
        // initData.
        super.onResume();

        loadBankCards();

        loadUserInfo();

    }


    private ImageView normalTitleLeftIv;
    private TextView normalTitleCenterTv;

    private ListView streamListView;
    private RefreshLayout refreshLayout;
    private View loadingView;
    private LoadingDialog progressDialog;//弹出窗口
    /**
     * Receives the card list, the recharge card as depositCard, and userInfo, each set directly on
     * its fields.
     */
    private ManageCardAdapter bankCardAdapter;
    /**
     * Holds the last recharge card from a successful list load; the adapter receives it only when
     * it has a card number.
     */
    private BankcardBean rechargeCard;
    private UserBean user;   //用户信息
    private WalletBean wallet;  //钱包&账户信息


    @Override
    protected void initViews() {



        normalTitleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        normalTitleCenterTv = (TextView) findViewById(R.id.normal_title_center_tv);

        streamListView = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));


        streamListView.setBackgroundColor(getResources().getColor(R.color.bg_color));

        loadingView = findViewById(R.id.loading);

        if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
            // This real_white background replaces the bg_color set on refreshLayout above. The
            // two-argument getColor is used from API 23 on, and the one-argument form below that.
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.real_white,null));
        } else {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.real_white));
        }

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("");

        // Either extra may be null; loadUserInfo later replaces user.
        user = (UserBean) getIntent().getSerializableExtra("user");
        wallet = (WalletBean) getIntent().getSerializableExtra("walletbean");

        // Starts empty; loadBankCards fills it.
        bankCardAdapter = new ManageCardAdapter(this, null,null);
        bankCardAdapter.userInfo = user;
        streamListView.setAdapter(bankCardAdapter);

        // Fetches the wallet only when it was not passed in.
        if(wallet == null){
            loadWalletInfo();
        }


    }


    /**
     * Returns the cached wallet. When it is null, this starts a fetch and still returns null on
     * this call; later calls see the result once the fetch succeeds.
     */
    public WalletBean getWallet(){

        if(wallet == null){
            loadWalletInfo();
        }


        return wallet;
    }


    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);

        /***
         * 下拉刷新控制
         */

        refreshLayout.setEnableLoadMore(false);
        // With load-more off and no-more-data set, only a pull-down refresh triggers a reload.
        refreshLayout.setNoMoreData(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadBankCards();
            }
        });


    }



    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.normal_title_left_iv:          //关闭
                // Records an Umeng analytics event before closing.
                MobclickAgent.onEvent(this, "addBankCard_backBtn_v2");
                finish();
                break;

        }


    }

    //加载银行卡信息
    public void loadBankCards() {

        ResultCallback<BankCardListBean> resultCallback = new ResultCallback<BankCardListBean>() {

            @Override
            public void onSuccess(BankCardListBean data) {

                // Codes other than 200 leave the list and the recharge card as they were.
                if ("200".equals(data.getCode())) {

                    List payCards = data.getPayCardList();
                    // The recharge card reaches the adapter only if it has a non-null card number;
                    // otherwise depositCard becomes null.
                    rechargeCard = data.getRechargeCard();
                    //充值卡信息
                    bankCardAdapter.depositCard = (rechargeCard != null && rechargeCard.getCardNo() != null) ?rechargeCard : null;

                    ListHolder holder = new ListHolder(payCards);

                    // The third argument is true when fewer than 10 cards came back: for example,
                    // 3 cards give true and 12 give false.
                    bankCardAdapter.setData(holder, LoadType.REFRESH, holder.size() < 10);
                    // Set after every refresh, so the adapter's load-more flag ends up false
                    // whatever setData did.
                    bankCardAdapter.loadMoreEnabled = false;  //默认禁止加载更多

                }

            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(ManageCardActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Hides the first-load placeholder and ends the pull-down refresh state.
                loadingView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }
        };

        add(MainHttp.getNewUserBankcardList2(resultCallback));
    }


    /**
     * 解绑银行卡
     */
    public void unbindCard(String cardNo) {

        // Dismisses a still-visible dialog from an earlier request before showing a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissDialog(progressDialog);
        }

        progressDialog = LoadingDialog.showLoading(ManageCardActivity.this, ManageCardActivity.this.getResources().getString(R.string.dialog_wait));

        MobclickAgent.onEvent(this, "addBankCard_unBind_v2");
        add(MainHttp.deleteBankcard2(cardNo, new ResultCallback<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> data) {
                if ("200".equals(data.getCode())) {
                    Toast.makeText(ManageCardActivity.this, "", Toast.LENGTH_SHORT).show();
                }

                // Reloads the list after any successful response, whatever its code.
                loadBankCards();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(ManageCardActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(progressDialog);

            }
        }));
    }


    /**
     * On code 200, updates both the activity's user and the adapter's userInfo; errors are
     * ignored.
     */
    public void loadUserInfo() {

        //获取用户信息
        ResultCallback<ResultResponse<UserBean>> resultCallback = new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> data) {

                if ("200".equals(data.getCode())) {
                    user = data.getResult();
                    bankCardAdapter.userInfo = user;

                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String code, String message) {

            }
        };

        add(MainHttp.getUserDetail2(resultCallback));
    }


    public void loadWalletInfo() {

        //获取账户信息
        ResultCallback<WalletBean> resultCallback = new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean data) {
                // Stores the response without checking its code.
                wallet = data;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String code, String message) {

            }
        };

        add(MainHttp.depositAccountInfo2(resultCallback));
    }

    /**
     * 解绑充值卡
     */
    public void clearRechargeCard(String cardNo){

        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissDialog(progressDialog);
        }

        progressDialog = LoadingDialog.showLoading(ManageCardActivity.this, ManageCardActivity.this.getResources().getString(R.string.dialog_wait));

        add(MainHttp.depositUnbindBankcard2(cardNo, new ResultCallback<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> data) {
                if ("200".equals(data.getCode())) {
                    Toast.makeText(ManageCardActivity.this, "", Toast.LENGTH_SHORT).show();

                    // Clears the recharge card in the adapter and redraws at once; the reload
                    // below then sets depositCard again from the server's answer.
                    bankCardAdapter.depositCard = null;
                    bankCardAdapter.notifyDataSetChanged();
                }

                loadBankCards();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(ManageCardActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

                AppUtils.dismissDialog(progressDialog);

            }
        }));

    }



}
