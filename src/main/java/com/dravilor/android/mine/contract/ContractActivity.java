/*
 * Opens the contract page for one project in a web page screen, building its address from a base
 * URL, an encoded session token and the project id. parseIntentExtras gathers those values, and
 * buildUrl must run after it because it joins the fields that it sets.
 */
package com.dravilor.android.mine.contract;

import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.mobile.callback.UserSession;

@Route(path = "/dravilor/ContractActivity")
public class ContractActivity extends BaseUrlActivity implements View.OnClickListener {

    @Autowired
    String baseUrl;

    String projectId;

    private String token;

    @Override
    public String buildUrl() {
        // For example, base "B", token "T" and project "7" give "BT/pid/7".
        return baseUrl + token + "/pid/" + projectId;
    }

    @Override
    public void parseIntentExtras() {
        // Reads the same extra again, so baseUrl has a value even when no injection has run.
        baseUrl = getIntent().getStringExtra("baseURL");
        projectId = getIntent().getStringExtra("projectId");
        String uid = UserSession.getUid();
        String token = UserSession.getToken();
        // The token field is set only when a user id exists. The session token is spliced into the
        // middle of the uid, and the result is Base64 encoded: uid "123456" with token "ab" gives
        // "123ab456", and a five-character uid splits after index 2. A null session token is
        // inserted as the text "null".
        if (uid != null) {
            StringBuffer sb = new StringBuffer(uid);
            sb.insert(uid.length() / 2, "" + token);
            this.token = Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);
        }
    }

    @Override
    public void initTitleBar() {
        // This screen shows no title bar.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.nomal_title_root_rl);
        rl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

    }
}
