/*
 * Lets a debug user pick the base URL the Weex component loads pages from: test, production,
 * development, or a custom URL built from an IP and port. loadCurrentHost asks the "weex"
 * component for its current URL and selects the matching row, falling back to the custom row and
 * splitting the URL back into IP and port. A text watcher keeps the custom row's URL in step with
 * the inputs, row clicks update selectedIndex and the bound WeexHostConfig, and confirm sends the
 * chosen URL to the component asynchronously.
 */
package com.dravilor.android.router.debugconfig;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.binding.ItemSwitchWeexEnvListBinding;
import com.dravilor.android.router.binding.SwitchWeexHostBinding;
import com.dravilor.android.router.bean.WeexEnvItemBean;
import com.dravilor.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/router/" + "SwitchWeexHostActivity")
public class SwitchWeexHostActivity extends BFragmentActivity implements View.OnClickListener {

    private EnvAdapter envAdapter;
    private RecyclerView envList;
    private ImageView backButton;
    private TextView titleView, saveView;
    private SwitchWeexHostBinding binding;

    /**
     * Bound to the layout through setConfig; host holds the custom IP, envIndex the custom port as
     * a string, and enabled is set only while the custom row is selected.
     */
    private WeexHostConfig hostState;
    /**
     * 默认选中当前环境
     */
    private int selectedIndex = -1;


    /**
     * WEEX的各环境数据
     */
    private List<WeexEnvItemBean> envItems = new ArrayList<WeexEnvItemBean>() {
        {
            // Rows are matched to the stored URL by exact string equality, so even a missing
            // trailing slash leaves a built-in row unmatched. The last row is custom and gets its
            // URL from the inputs.
            add(new WeexEnvItemBean("http://weex.corp.example/app0/", "测试环境"));
            add(new WeexEnvItemBean("https://weex.brand.example/app0/", "正式环境"));
            add(new WeexEnvItemBean("http://weexdev.corp.example/app0/", "开发环境"));
            add(new WeexEnvItemBean("", "自定义环境"));
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_weex_host;
    }

    @Override
    protected View createCustomView() {
        // Inflated through data binding so the watcher and switchHost can read hostEdit and
        // valueEdit.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {

        envList = (RecyclerView) this.findViewById(R.id.weex_env_rv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        saveView = (TextView) findViewById(R.id.normal_title_right_tv);
        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);

        envList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        titleView.setText("选择WEEX环境");
        saveView.setText("确定");

        saveView.setVisibility(View.VISIBLE);

        // Created before loadCurrentHost, which may fill it from a custom URL.
        hostState = new WeexHostConfig();

        loadCurrentHost();
        envAdapter = new EnvAdapter(this, envItems);

        envList.setAdapter(envAdapter);

        binding.setConfig(hostState);
    }


    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // The same watcher is attached to both the IP and the port field.
        if (binding != null) {// 拼接自定义环境的地址
            TextWatcher mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Edits change the custom row's URL only while that row is selected.
                    if (selectedIndex == envItems.size() - 1) {// 自定义
                        String ip = binding.hostEdit.getText().toString();
                        String port = binding.valueEdit.getText().toString();
                        StringBuilder urlBuilder = new StringBuilder("http://");
                        if (!TextUtils.isEmpty(ip)) {
                            urlBuilder.append(ip);
                        }
                        if (!TextUtils.isEmpty(port)) {
                            urlBuilder.append(":").append(port).append("/dist/app0/");
                        }
                        envItems.get(envItems.size() - 1).setEnvHost(
                                TextUtils.isEmpty(ip) && TextUtils.isEmpty(port) ? "" : urlBuilder.toString());
                        if (envAdapter != null) {
                            // Redraws the list so the custom row shows the new URL.
                            envAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };

            binding.hostEdit.addTextChangedListener(mTextWatcher);
            binding.valueEdit.addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_right_tv) {//保存，选择的环境
            // 切换环境
            switchHost(selectedIndex);
        } else if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        }
    }

    /**
     * 加载当前环境
     */
    private void loadCurrentHost() {
        // Synchronous call; the cast assumes the component returns hostUrl as a String.
        String cacheUrl = (String) CC.obtainBuilder("weex")
                .setActionName("getHost")
                .build().call().getDataItem("hostUrl");
        // With no stored URL, no row is marked and selectedIndex stays -1, so save does nothing
        // until a row is tapped.
        if (cacheUrl == null) {
            return;
        }
        for (int i = 0; i < envItems.size(); i++) {
            // Each row whose URL equals the stored one is marked current and the rest are cleared;
            // an empty stored URL matches the custom row, whose host is empty.
            if (TextUtils.equals(envItems.get(i).getEnvHost(), cacheUrl)) {
                envItems.get(i).setCurrentEnv(true);
                selectedIndex = i;
            } else {
                envItems.get(i).setCurrentEnv(false);
            }
        }

        // 自定义环境
        if (selectedIndex < 0) {
            // No built-in URL matched, so the stored URL is treated as custom and shown on the
            // last row.
            selectedIndex = envItems.size() - 1;
            envItems.get(envItems.size() - 1).setCurrentEnv(true);
            envItems.get(envItems.size() - 1).setEnvHost(cacheUrl);

            hostState.enabled.set(true);
            // 去掉 "http://" 前缀和 "/dist/app0/" 后缀，得到 ip:port
            if (cacheUrl.length() >= 7 + 11 && cacheUrl.startsWith("http://") && cacheUrl.endsWith("/dist/app0/")) {
                String[] ips = cacheUrl.substring(7, cacheUrl.length() - 11).split(":");
                if (ips.length > 0) {
                    hostState.host.set(ips[0]);
                }
                if (ips.length > 1) {
                    hostState.envIndex.set(ips[1]);
                }
            }

        }
    }


    /**
     * 切换WEEX环境 走动态设置 dynamicSet
     *
     * @param envIndex 环境index
     */
    private void switchHost(final int envIndex) {
        // -1 means no row has been chosen yet.
        if (envIndex < 0) {
            return;
        }
        String hostUrl = envItems.get(envIndex).getEnvHost();

        // For the custom row, a filled IP and port rebuild the URL; if either is empty, the URL
        // the watcher stored is used instead.
        if (envIndex == envItems.size() - 1) {
            String requestIp = binding.hostEdit.getText().toString();
            String requestPort = binding.valueEdit.getText().toString();
            if (!TextUtils.isEmpty(requestIp) && !TextUtils.isEmpty(requestPort)) {
                hostUrl = "http://" + requestIp + ":"
                        + requestPort + "/dist/app0/";
            }
        }

        if (TextUtils.isEmpty(hostUrl)) {
            ToastUtil.showShortToastText(this, "请填写自定义环境！");
            return;
        }

        // Asynchronous call whose callback runs on the main thread and only shows a success or
        // failure toast; the screen stays open either way.
        CC.obtainBuilder("weex")
                .setActionName("setHost")
                .addParam("hostUrl", hostUrl)
                .addParam("dynamicSet", true)// 支持动态设置
                .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                ToastUtil.showShortToastTextUncached(SwitchWeexHostActivity.this,
                        result.isSuccess() ? "修改成功" : "修改失败");
            }
        });
    }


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
        private List<WeexEnvItemBean> items;

        public EnvAdapter(Context context, List<WeexEnvItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemSwitchWeexEnvListBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_switch_weex_env_list, parent, false);
            return new SwitchWeexHostActivity.EnvViewHolder(mBinding.getRoot());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The binding comes back from the row view because onCreateViewHolder inflated it
            // through data binding.
            ItemSwitchWeexEnvListBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setWeexEnvItem(items.get(position));
            binding.executePendingBindings();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != position) {
                        // selectedIndex can still be -1 here when no stored URL was found, so the
                        // old row is cleared only when one exists.
                        if (selectedIndex >= 0) {
                            items.get(selectedIndex).setCurrentEnv(false);
                        }
                        items.get(position).setCurrentEnv(true);
                        // Redraws every row so the old and the new selection both update.
                        notifyDataSetChanged();
                        selectedIndex = position;

                        // 自定义环境
                        if (position == envItems.size() - 1) {
                            // The custom row enables the IP and port inputs and focuses the IP
                            // field.
                            hostState.enabled.set(true);
                            SwitchWeexHostActivity.this.binding.hostEdit.requestFocus();
                        } else {// 重置自定义输入框
                            // Leaving the custom row clears the bound IP and port and disables
                            // them; the custom row keeps whatever URL the watcher last stored.
                            hostState.host.set(null);
                            hostState.envIndex.set(null);
                            hostState.enabled.set(false);
                        }
                    }
                }
            });
        }
    }
}
