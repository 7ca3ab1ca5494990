/*
 * Checks that a 401 from the stub server reaches the caller's UnauthorizedListener rather than
 * onSuccess. Each test starts StubServer on the core/server data folder before it runs and stops
 * it afterwards. In between, getUserDetail2 runs asynchronously while the test drives the main
 * looper until onFinish is recorded.
 */
package com.dravilor.mobile.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * Requests through MainHttp and the network component go to the server stand-in; an unauthorized
 * answer takes the app's unauthorized path.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHttpServerTest {

    @Before
    public void startServer() throws Exception {
        // start(File) first stops any server left running, then sets the API host property and
        // resets the network layer, so MainHttp's next request goes to this server.
        ServerSetup.start(ServerSetup.resource("core/server"));
    }

    @After
    public void stopServer() {
        // Clears the API host property and resets NetworkConfig, so a later test does not send its
        // requests to a stopped server.
        ServerSetup.stop();
    }

    @Test
    public void unauthorizedAnswerTakesTheAppsOwnPath() throws Exception {
        // Each callback appends its own marker here, and the asserts below read which ones ran.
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

        // waitFor idles the main looper up to 1000 times with 10 ms sleeps, so a false here means
        // onFinish never came within about 10 s.
        assertTrue(ServerSetup.waitFor(() -> events.contains("detail:finish")));
        assertTrue(events.contains("detail:unauthorized"));
        // The 401 answer must not also be reported as a success.
        assertFalse(events.contains("detail:success"));
    }
}
