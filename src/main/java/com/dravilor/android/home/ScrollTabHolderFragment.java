package com.dravilor.android.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dravilor.android.base.KaiApplication;
import com.dravilor.common.listener.VisibilityObserver;
import com.scroll.layout.ScrollListener;
import com.scroll.tab.ScrollTabHolder;

/**
 * Base for tab fragments. The view is inflated once and returned again on later onCreateView
 * calls.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollListener {

    protected ScrollTabHolder scrollCallback;

    public void setScrollCallback(ScrollTabHolder callback) {
        scrollCallback = callback;
    }

    @Override
    public void onDetach() {
        // Cleared on detach so a detached fragment does not keep calling into its former host.
        scrollCallback = null;
        super.onDetach();
    }

    protected View contentView;
    protected KaiApplication app;
    protected int screenWidth = -1;
    protected int screenHeight = -1;
    protected float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and the init steps run only on the first onCreateView.
        if (contentView == null) {
            app = (KaiApplication) getActivity().getApplication();
            int layoutId = getLayoutId();
            contentView = inflater.inflate(layoutId, container, false);

            // Screen size and density are -1 and 0 until here. They are set before initViews,
            // initData and initListeners so all three can use them.
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            initViews();
            initData(savedInstanceState);
            initListeners();
        }
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Lines the list up with a header scrolled by scrollY pixels.
     */
    public abstract void setHeaderOffset(int scrollY);

    @Override
    public void onStart() {
        super.onStart();
    }

    private VisibilityObserver scrollListener = null;

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered only while resumed. It must be set before onResume to take
        // effect then, and app is already set by onCreateView.
        if (scrollListener != null) {
            app.addObserver(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrollListener != null) {
            app.removeObserver(scrollListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setScrollListener(VisibilityObserver listener) {
        this.scrollListener = listener;
    }

    /**
     * No-op by default.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    /**
     * No-op by default.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
    }
}
