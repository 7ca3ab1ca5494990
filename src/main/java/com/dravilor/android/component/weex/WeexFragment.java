/*
 * Renders one Weex page through WeexPageRenderer and acts as its render listener. The page alias,
 * script URL and initial data arrive as arguments. initViews shows the loading state, then
 * createInstance builds and loads a renderer, whose rendered view replaces the contents of the
 * container. Render or refresh success switches to the load-finished state and an exception to
 * load-failed. Lifecycle callbacks and activity results go to the renderer once it exists, and
 * fireEvent sends named events into the page.
 */
package com.dravilor.android.component.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.basic.base.BaseFragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.common.base.Logger;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * URL with weex
 */
public class WeexFragment extends BaseFragment implements IWXRenderListener {
    //=============KEY===================
    public static final String URL_KEY = "url";
    public static final String ALIAS_KEY = "alias";
    public static final String INIT_DATA_KEY = "initData";
    public String alias;
    public String initData;
    private ViewGroup container;
    private WeexPageRenderer pageController;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before delegating to the base class, because createInstance passes these fields
            // to the renderer; they stay null if no arguments were set.
            this.url = arguments.getString(URL_KEY);
            this.alias = arguments.getString(ALIAS_KEY);
            this.initData = arguments.getString(INIT_DATA_KEY);
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }


    @Override
    public void onViewCreated(WXSDKInstance weexSDKInstance, View view) {
        // Each new root view replaces what the container held, so a re-render after onRetry shows
        // only the latest page.
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance weexSDKInstance, int width, int height) {
        showLoadFinished();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance weexSDKInstance, int width, int height) {
        showLoadFinished();
    }

    @Override
    public void onException(WXSDKInstance weexSDKInstance, String code, String msg) {
        // Only debug builds log; every exception is still reported to the renderer, if one exists,
        // and shows the failed state.
        if (Config.isDebug()) {
            Logger.error("weex_exception: " + code + " " + msg);
        }
        if (pageController != null) {
            pageController.reportError(code, msg, url);
        }
        showLoadFailed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weex_fragment;
    }


    @Override
    protected void initViews() {
        container = (ViewGroup) rootView.findViewById(R.id.container);
        showLoading();
        createInstance();
    }

    protected void createInstance() {
        // A fresh renderer each time; callers that already had one, like onRetry, must destroy it
        // first.
        pageController = new WeexPageRenderer(getActivity());
        pageController.setRenderListener(this);
        pageController.setPageName(alias);
        pageController.setUrl(url);
        pageController.setPageParams(initData);
        pageController.load();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This and the checks below cover callbacks that arrive while no renderer has been
        // created.
        if (pageController != null) {
            pageController.onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pageController != null) {
            pageController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageController != null) {
            pageController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageController != null) {
            pageController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.onDestroy();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (pageController != null) {
            pageController.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Has no effect until a renderer exists; WeexComponent's fireWeexEvent action calls this.
     */
    public void fireEvent(String eventName, Map<String, Object> params) {
        if (pageController != null) {
            pageController.sendEvent(eventName, params);
        }
    }

    /**
     * Returns the container holding the rendered Weex view, not the fragment's root view.
     */
    public View getContentView() {
        return container;
    }

    @Override
    public void onRetry() {
        if (pageController != null) {
            // The old instance is torn down before a new renderer loads the same alias, url and
            // initData.
            pageController.destroyInstance();
        }
        createInstance();
    }

}
