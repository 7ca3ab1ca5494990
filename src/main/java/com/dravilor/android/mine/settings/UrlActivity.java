/*
 * Web page screen, reachable by its route path or by launch, that loads a URL with app parameters
 * appended and adds share and customer-service buttons. launch packs the url, title and share flag
 * into the intent extras, plus the share info when it is given. When no previous activity is on
 * the stack, the URL is handed to the push-notice navigator and this screen finishes, so the page
 * opens through that route instead.
 */
package com.dravilor.android.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;

@Route(path = "/dravilor/UrlActivity")
public class UrlActivity extends BaseUrlActivity implements View.OnClickListener {

    /**
     * Share info is added as a Parcelable under "shareInforBean" only when non-null.
     */
    public static void launch(Context activity, String url, String title, boolean shareVisible, ShareInforBean shareInfo){
        Intent intent = new Intent(activity, UrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShare", shareVisible);
        if(shareInfo != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareInforBean", shareInfo);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // finish may be called before super.initViews; the base setup still runs afterwards.
        parseUrlFromIntent();
        super.initViews();
    }

    private void parseUrlFromIntent() {
        Intent intent = getIntent();
        if(intent != null){
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            // A non-empty title selects the navigator call that takes both url and title.
            if(ActivityStack.getPreviousActivity() == null){
                if(!TextUtils.isEmpty(title)){
                    Navigator.openPushNoticeWithParams2("UrlActivity_update",url, title);
                } else {
                    Navigator.openPushNoticeWithParam("UrlActivity",url);
                }
                finish();
            }
        }
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void parseIntentExtras() {
    }


    @Override
    public String buildUrl() {
        // Appends the app parameters to the url field.
        return UrlParamHelper.appendAppParams(url, this);
    }


    @Override
    protected void initListeners() {
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isFastDoubleClick()){
                    return;
                }
                // With shareVisible set, the page's own share is triggered through the web client.
                // Otherwise, if share info is present, a native share popup opens over the web
                // view. With neither, the tap does nothing.
                if(shareVisible){
                    h5Helper.webClientManager.triggerShare();
                }else if(shareInfo != null){
                    new SharePopup2(UrlActivity.this).setShareInfo(shareInfo).showAt(webView);
                }
            }
        });
        kefuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isFastDoubleClick()){
                    return;
                }

                // The group id comes from config key customerGroupId2 and is passed to the
                // component action as groupId.
                String groupId = Config.getStringConfig("customerGroupId2");
                CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", groupId).build().call();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){

        }
    }
}
