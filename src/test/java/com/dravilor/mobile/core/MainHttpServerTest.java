package com.dravilor.mobile.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests through MainHttp and the network component go to the server stand-in; an error or
 * unauthorized answer takes the app's error or unauthorized path.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHttpServerTest {

    @Before
    public void startServer() throws Exception {
        ServerSetup.start(ServerSetup.resource("core/server"));
    }

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void errorAndUnauthorizedAnswersTakeTheAppsOwnPaths() throws Exception {
        final List<String> events = new ArrayList<>();
        // user/detail answers code 401
        MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                events.add("detail:success");
            }

            @Override
            public void onUnauthorized() {
                events.add("detail:unauthorized");
            }

            @Override
            public void onFinish() {
                events.add("detail:finish");
            }
        });
        // user/auth/base/info answers code 500
        MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                events.add("auth:success");
            }

            @Override
            public void onError(String code, String msg) {
                events.add("auth:error " + code + " " + msg);
            }

            @Override
            public void onFinish() {
                events.add("auth:finish");
            }
        });

        assertTrue(ServerSetup.waitFor(() -> events.contains("detail:finish") && events.contains("auth:finish")));
        assertTrue(events.contains("detail:unauthorized"));
        assertTrue(events.contains("auth:error 500 服务器繁忙"));
        assertFalse(events.contains("detail:success") || events.contains("auth:success"));
    }
}
