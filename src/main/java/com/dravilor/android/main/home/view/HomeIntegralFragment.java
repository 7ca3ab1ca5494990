package com.dravilor.android.main.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dravilor.android.R;
import com.dravilor.android.router.base.WebViewFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.H5WebView;

public class HomeIntegralFragment extends WebViewFragment{

    /**
     * The url is stored in the arguments under the key "url".
     */
    public static Fragment newInstance2(String url) {
        HomeIntegralFragment f = new HomeIntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_integral;
    }

    /**
     * The first page, including its redirects, loads inside the web view. After the first
     * onPageFinished, any navigation to a different url opens through Navigator instead.
     */
    private class UrlInterceptClient extends H5WebView.CustomWebViewClient{

        private boolean firstPageLoading = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!firstPageLoading && url !=null && !url.equals(HomeIntegralFragment.this.url)){
                Navigator.openUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            firstPageLoading = false;
        }
    }

}
