/*
 * Shows a web page in a fragment that uses the fragment_home_integral layout. It wraps whatever
 * page listener WebViewFragment installs in an inner client. Once the first page has finished
 * loading, that client sends navigation to any different URL to Navigator.openUrl instead of
 * loading it in the WebView. Page start and finish callbacks are still forwarded to the wrapped
 * listener.
 */
package com.dravilor.android.main.home.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dravilor.android.R;
import com.dravilor.android.router.base.WebViewFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.H5WebView;

public class HomeIntegralFragment extends WebViewFragment{

    /**
     * Puts the URL into the argument bundle under the key "url".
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
     * Attaches UrlInterceptClient around the page listener that WebViewFragment sets.
     */
    @Override
    public void setPageListener(H5WebView.CustomWebViewClient listener) {
        super.setPageListener(new UrlInterceptClient(listener));
    }

    private class UrlInterceptClient extends H5WebView.CustomWebViewClient{

        private final H5WebView.CustomWebViewClient pageListener;
        /**
         * Stays true until the first onPageFinished, so every URL requested during the initial
         * load, redirects included, loads in place.
         */
        private boolean firstPageLoading = true;

        UrlInterceptClient(H5WebView.CustomWebViewClient pageListener) {
            this.pageListener = pageListener;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // After the first load, a link to anything other than the fragment's url opens through
            // Navigator, and returning true stops the WebView from loading it; null or the same
            // url falls through to super.
            if (!firstPageLoading && url !=null && !url.equals(HomeIntegralFragment.this.url)){
                Navigator.openUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageListener.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cleared before forwarding, so navigation triggered from the wrapped listener's
            // finish callback is already intercepted.
            firstPageLoading = false;
            pageListener.onPageFinished(view, url);
        }
    }

}
