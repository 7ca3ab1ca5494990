/*
 * Lets a debug user choose which API server environment the app talks to: test, production,
 * development, or a custom IP and port. On start, loadCurrentEnv marks the environment read from
 * Config, and the list adapter and row clicks share selectedIndex and the bound ApiHostConfig that
 * holds the custom inputs. Pressing save opens a confirm dialog; on confirm it logs the user out,
 * saves any custom host, asks the "environment" component to switch, and on success opens login
 * and finishes.
 */
package com.dravilor.android.router.debugconfig;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.binding.ItemSwitchEnvListBinding;
import com.dravilor.android.router.binding.SwitchApiHostBinding;
import com.dravilor.android.router.bean.EnvItemBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.core.ApiClient;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/router/" + "SwitchAPIHostActivity")
public class SwitchAPIHostActivity extends BFragmentActivity implements View.OnClickListener {

    private EnvAdapter envAdapter;
    private RecyclerView envList;
    private ImageView backButton;
    private TextView titleView, saveView;
    private SwitchApiHostBinding binding;

    /**
     * Observable values bound to the layout through setConfig; the code keeps the custom IP in
     * host and the custom port in envIndex, and sets enabled only while the custom row is
     * selected.
     */
    private ApiHostConfig hostState;
    /**
     * 默认选中当前环境
     */
    private int selectedIndex = -1;

    /**
     * 通用服务端环境数据
     */
    private List<EnvItemBean> envItems = new ArrayList<EnvItemBean>() {
        {
            // Order must match Config's environment ordinals, since loadCurrentEnv indexes this
            // list by ordinal and the chosen index is sent as the new environment; the last entry
            // is the custom one and has no host of its own.
            add(new EnvItemBean("t2.corp.example", 0, "测试环境"));
            add(new EnvItemBean("api.brand.example", 0, "正式环境"));
            add(new EnvItemBean("devapi.corp.example", 0, "开发环境"));
            add(new EnvItemBean("", 0, "自定义环境"));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_api_host;
    }

    @Override
    protected View createCustomView() {
        // Inflated through data binding so hostEdit and valueEdit can be read from binding when a
        // custom host is saved.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        envList = (RecyclerView) this.findViewById(R.id.env_rv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        saveView = (TextView) findViewById(R.id.normal_title_right_tv);
        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);

        envList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        titleView.setText("选择网络环境");
        saveView.setText("保存");

        saveView.setVisibility(View.VISIBLE);

        // Must exist before loadCurrentEnv, which writes the saved custom host into it.
        hostState = new ApiHostConfig();

        loadCurrentEnv();
        envAdapter = new EnvAdapter(this, envItems);

        envList.setAdapter(envAdapter);

        binding.setConfig(hostState);
    }


    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_right_tv) {//保存，选择的环境
            // 切换环境
            switchEnv(selectedIndex);
        } else if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        }
    }

    /**
     * 加载当前环境
     */
    private void loadCurrentEnv() {
        // The ordinal is used directly as a list index, so an environment without a matching row
        // here throws IndexOutOfBoundsException.
        selectedIndex = Config.getEnvironment().ordinal();
        // Marks the row the adapter shows as current; the custom environment is the last index,
        // e.g. 3 of 4 rows.
        envItems.get(selectedIndex).setCurrentEnv(true);

        // 自定义环境
        if (selectedIndex == envItems.size() - 1) {
            // Restores the saved custom IP and port into the bound inputs.
            hostState.enabled.set(true);
            hostState.host.set(Config.getCustomerApiHostIp());
            hostState.envIndex.set(Config.getCustomerApiHostPort());
        }
    }


    /**
     * 切换服务端环境
     *
     * @param envIndex 环境index，对应Config中的Environment枚举
     */
    private void switchEnv(final int envIndex) {

        // Nothing changes until the right button is confirmed; the left button only closes the
        // dialog.
        new TwoButtonDialog.TwoButtonDialogBuilder(this)
                .setTitle("切换环境需要重新登陆，确定登出？")
                .setContent("提示")
                .setCancelable(true)
                .setLeftText("取消")
                .setRightText("确定")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        // Checks selectedIndex rather than envIndex; both hold the same value
                        // because onClick passes selectedIndex in.
                        if (selectedIndex == envItems.size() - 1) {
                            String ip = binding.hostEdit.getText().toString();
                            String port = binding.valueEdit.getText().toString();
                            // An empty IP or port aborts with a toast and leaves the dialog open,
                            // so the user can fix the input.
                            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                                ToastUtil.showShortToastText(SwitchAPIHostActivity.this, "请输入自定义环境信息！");
                                return;
                            }
                            final int portValue;
                            try {
                                // A port such as "80a" fails to parse and is rejected the same
                                // way, before any logout happens.
                                portValue = Integer.parseInt(port);
                            } catch (NumberFormatException e) {
                                ToastUtil.showShortToastText(SwitchAPIHostActivity.this, "请输入自定义环境信息！");
                                return;
                            }
                            // 切换环境之前先登出
                            ApiClient.getInstance().callback.onLogout(SwitchAPIHostActivity.this);
                            // Only the custom entry saves an IP and port; the other environments
                            // rely on the index alone.
                            Config.saveCustomerApiHost(ip, portValue);
                        } else {
                            // 切换环境之前先登出
                            ApiClient.getInstance().callback.onLogout(SwitchAPIHostActivity.this);
                        }
                        // Synchronous component call that sends the chosen index as "value"; its
                        // success flag decides what follows.
                        boolean result = CC.obtainBuilder("environment")
                                .setActionName("setCurrentEnvironment")
                                .addParam("value", envIndex)
                                .build().call().isSuccess();
                        // On success the login screen opens with request code 112 and this screen
                        // closes; on failure a toast shows and the dialog stays open, though the
                        // logout has already run.
                        if (result) {
                            //跳转到登录界面，进行登录
                            Navigator.loginForResult(SwitchAPIHostActivity.this, 112);
                            finish();
                            builder.dismissExisting();
                        } else {
                            ToastUtil.showShortToastTextUncached(SwitchAPIHostActivity.this, "环境切换失败");
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }

                })
                .show();
    }

    /**
     * Holds only the row view; the row's binding is recovered from that view in onBindViewHolder.
     */
    private static class EnvViewHolder extends RecyclerView.ViewHolder {

        public EnvViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * env list adapter
     */
    public class EnvAdapter extends RecyclerView.Adapter {

        private Context context;
        private int selectedPosition;
        private List<EnvItemBean> items;

        public EnvAdapter(Context context, List<EnvItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating through data binding is what lets onBindViewHolder fetch the binding back
            // with getBinding.
            ItemSwitchEnvListBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_switch_env_list, parent, false);
            return new SwitchAPIHostActivity.EnvViewHolder(mBinding.getRoot());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemSwitchEnvListBinding binding = DataBindingUtil.getBinding(holder.itemView);
            // executePendingBindings applies the item at once, so a recycled row does not briefly
            // show its previous item.
            binding.setEnvItem(items.get(position));
            binding.executePendingBindings();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected row does nothing.
                    if (selectedIndex != position) {
                        // Relies on loadCurrentEnv having set selectedIndex to a valid row before
                        // any click.
                        items.get(selectedIndex).setCurrentEnv(false);
                        items.get(position).setCurrentEnv(true);
                        // Redraws every row so both the old and the new selection update.
                        notifyDataSetChanged();
                        selectedIndex = position;

                        // 自定义环境
                        if (position == envItems.size() - 1) {
                            // Choosing the custom row enables its inputs and moves focus to the IP
                            // field.
                            hostState.enabled.set(true);
                            SwitchAPIHostActivity.this.binding.hostEdit.requestFocus();
                        } else {// 重置自定义输入框
                            // Leaving the custom row clears the IP, zeroes the port and disables
                            // the inputs.
                            hostState.host.set(null);
                            hostState.envIndex.set(0);
                            hostState.enabled.set(false);
                        }

                    }
                }
            });
        }
    }
}
