/*
 * A full-size overlay that shows a loading state or a tap-to-retry failure state. A vertical stack
 * of top spacer, inflated content and bottom spacer places the content in the upper part of the
 * area. setState is the single place where visibility, click handling, image and text change. The
 * public show methods and taps on a failed view all go through it. The view starts hidden.
 */
package com.dravilor.android.component.simple.view.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.basic.image.ImageLoader2;
import com.dravilor.android.component.R;
import com.dravilor.common.util.NetworkUtils;

public class LoadingView extends LinearLayout implements OnClickListener {

    /**
     * STATE_LOAD_FAILED and STATE_NO_NETWORK render identically in setState; only the chosen
     * constant differs.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_FAILED = 2;
    private static final int STATE_NO_NETWORK = 3;
    private static final int STATE_FINISHED = 4;

    private ReloadListener reloadListener;

    private ImageView loadingImage;
    private TextView loadingText;
    private String loadingStr;


    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);


        // A visible overlay consumes touches even with no click listener, so views beneath it do
        // not receive them.
        setClickable(true);

        // 空出 top 部分
        View topView = new View(context);
        // Zero height plus weight splits the spare height 2:3 between the top and bottom spacers.
        // For example, 500 px spare gives 200 above the content and 300 below.
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        topViewParams.weight = 2f;
        addView(topView, topViewParams);

        // 填充内容区
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ksv_loading_view, this, false);
        addView(contentLayout);

        loadingImage = (ImageView)contentLayout.findViewById(R.id. ksv_loading_img);
        loadingText = (TextView)contentLayout.findViewById(R.id. ksv_loading_txt);

        // 空出bottom部分
        View bottomView = new View(context);
        LinearLayout.LayoutParams bottomViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        bottomViewParams.weight = 3f;
        addView(bottomView, bottomViewParams);

        setState(STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // The click listener is set only in the failed states. The view switches to loading before
        // calling back, so the retry shows feedback immediately. With no listener a tap does
        // nothing.
        if (reloadListener != null) {
            setState(STATE_LOADING);
            reloadListener.onReload();
        }
    }


    /**
     * 加载状态机的一些设置 通过加载动画开启和结束 以及是否提示用户可重新点击加载
     */
    private void setState(int state) {
        switch (state) {
            case STATE_HIDDEN:
            case STATE_FINISHED:
                setVisibility(View.GONE);
                setOnClickListener(null);
                break;
            case STATE_LOADING:
                setVisibility(View.VISIBLE);
                setOnClickListener(null);
                // Text set by setLoadingStr takes effect the next time the loading state is
                // entered. Null shows as empty text.
                final String loadingStr = getLoadingStr();
                loadingText.setText(loadingStr);
                ImageLoader2.getInstance().loadResource(getContext(), R.drawable.empty_loading,loadingImage);
                break;
            case STATE_LOAD_FAILED:
            case STATE_NO_NETWORK:
                setVisibility(View.VISIBLE);
                setOnClickListener(this);
                ImageLoader2.getInstance().loadResource(getContext(), R.drawable.empty_load_failed,loadingImage);
                loadingText.setText(R.string.ksv_load_failed);
                break;
        }
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showLoadFailed() {
        // Chooses the no-network state when the device reports no connection.
        setState(NetworkUtils.isNetworkConnected(getContext()) ? STATE_LOAD_FAILED : STATE_NO_NETWORK);
    }

    public void showLoadFinished(){
        setState(STATE_FINISHED);
    }


    public ReloadListener getReloadListener() {
        return reloadListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public String getLoadingStr() {
        return loadingStr;
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }


    public void setLoadingHasBg(boolean loadingHasBg)
    {
    }


    public interface ReloadListener {
        void onReload();
    }
}
