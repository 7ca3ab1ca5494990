package com.dravilor.android.home;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.dravilor.android.component.network.NetworkConfig;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.stub.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Test support for the home part: the server stand-in on a folder of src/test/resources/home, with
 * the app pointed at it, and a wait that runs the main looper until the app has done its work.
 */
public final class HomeServer {

    private HomeServer() {
    }

    public static StubServer start(String folder) throws IOException {
        StubServer server = new StubServer(new File("src/test/resources/home/" + folder));
        server.start();
        System.setProperty(NetworkConfig.PROP_API_HOST, server.getBaseUrl());
        NetworkConfig.reset();
        ApiClient.getInstance().reset();
        return server;
    }

    /** Runs the main looper until done answers true, for at most five seconds. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        return done.call();
    }
}
