package com.dravilor.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests through MainHttp and the network component go to the server stand-in; the callback gets
 * the parsed answer, or the app's error and unauthorized paths run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHttpServerTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerSetup.start(ServerSetup.resource("core/server"));
    }

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void loginReachesTheServerAndTheCallbackGetsTheUser() throws Exception {
        final AtomicReference<UserBean> user = new AtomicReference<>();
        final AtomicBoolean finished = new AtomicBoolean();
        MainHttp.loginByPassword("13800000000", "secret", new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                user.set(response.getResult());
            }

            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onFinish() {
                finished.set(true);
            }
        });

        assertTrue(ServerSetup.waitFor(finished::get));
        assertEquals("u1001", user.get().getId());
        assertEquals("小王", user.get().getNick());
        List<StubServer.RecordedRequest> requests = server.getRequests("/crowdfundingservice2/user/loginByPassword");
        assertEquals(1, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertTrue(requests.get(0).body.contains("\"username\":\"13800000000\""));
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
