package com.dravilor.android.component.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.component.network.NetworkConfig;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The environment component picks the environment by build type (debug: TESTING, release:
 * PRODUCTION), and the app's requests then go to that environment's host from the settings; the
 * device id the server gave is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentHostTest {

    private static final String SAVE_DEVICE = "/crowdfundingservice2/tool/save/device";

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        ServerSetup.stop();
    }

    @Test
    public void buildTypeChoosesTheHost() throws Exception {
        server = new StubServer(ServerSetup.resource("core/server"));
        server.start();
        System.clearProperty(NetworkConfig.PROP_API_HOST);
        LocalDataStore.put("api_host_testing", server.getBaseUrl() + "testing/");
        LocalDataStore.put("api_host_production", server.getBaseUrl() + "production/");

        initEnvironment("debug");
        assertEquals(Config.ENVIRONMENT.TESTING, Config.getEnvironment());
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/testing/crowdfundingservice2/common/config").isEmpty()));

        initEnvironment("release");
        assertEquals(Config.ENVIRONMENT.PRODUCTION, Config.getEnvironment());
        NetworkConfig.initIfNeeded();
        assertEquals(server.getBaseUrl() + "production/", NetworkConfig.apiBaseUrl);
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/production/crowdfundingservice2/common/config").isEmpty()));
    }

    @Test
    public void aSecondStartSendsTheStoredDeviceId() throws Exception {
        server = ServerSetup.start(ServerSetup.resource("environment/device"));
        initEnvironment("debug");
        assertTrue(ServerSetup.waitFor(() -> "77".equals(Config.getDeviceId())));

        // the next start has the id at once, and posts the details the server lacks under that id
        initEnvironment("debug");
        assertEquals("77", Config.getDeviceId());
        assertTrue(ServerSetup.waitFor(() -> server.getRequests(SAVE_DEVICE).size() == 2));
        assertTrue(server.getRequests(SAVE_DEVICE).get(1).body.contains("\"id\":\"77\""));
    }

    /** A fresh component, as in a new process of that build type. */
    private static void initEnvironment(String buildType) {
        Config.clearCache();
        CC.registerComponent(new EnvironmentComponent());
        CC.obtainBuilder("environment").setActionName("init")
                .addParam("buildType", buildType).addParam("appType", 0).build().call();
    }
}
