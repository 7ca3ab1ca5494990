package com.dravilor.run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravilor.android.component.network.NetworkConfig;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.stub.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in (StubServer) on a data folder and points the app at it: the system
 * property "dravilor.api.host" (NetworkConfig.PROP_API_HOST) gets the server's base URL, and the
 * app's network layer forgets the host it had read, so its next request goes to the stand-in.
 */
public final class ServerSetup {

    private static StubServer server;

    private ServerSetup() {
    }

    /** Starts the stand-in on the folder the property stub.data names (no-op without it). */
    public static synchronized StubServer start() throws Exception {
        String dir = System.getProperty("stub.data", "");
        return dir.isEmpty() ? null : start(new File(dir));
    }

    public static synchronized StubServer start(File dataDir) throws Exception {
        stop();
        server = new StubServer(dataDir);
        server.start();
        System.setProperty(NetworkConfig.PROP_API_HOST, server.getBaseUrl());
        System.setProperty("stub.data", dataDir.getPath()); // the IM stand-in's teams come from it too
        NetworkConfig.reset();
        ApiClient.getInstance().reset();
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(NetworkConfig.PROP_API_HOST);
        NetworkConfig.reset();
    }

    /** The requests the stand-in got, one line each ("POST /path?query body"). */
    public static synchronized List<String> requests() {
        List<String> lines = new ArrayList<>();
        if (server != null) {
            for (StubServer.RecordedRequest request : server.getRequests()) lines.add(request.toString());
        }
        return lines;
    }

    /** A folder of src/test/resources, e.g. "core/server". */
    public static File resource(String path) throws Exception {
        return new File(ServerSetup.class.getResource("/" + path).toURI());
    }

    /** Runs the main looper until the condition holds (at most 10 s); false if it never did. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
