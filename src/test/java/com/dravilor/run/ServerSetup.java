package com.dravilor.run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravilor.android.basic.global.LocalDataStore;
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
 * app's network layer forgets the host it had read, so its next request goes to the stand-in; the
 * Weex host and the upload host settings name it too (pointWeexHost, pointUploadHost).
 */
public final class ServerSetup {

    private static StubServer server;

    private ServerSetup() {
    }

    /**
     * Starts the stand-in on the folder the property stub.data names (no-op without it), before the
     * app starts (the run command, which points the upload host once the app is up, and tests of
     * what the app's start fetches or resolves).
     */
    public static synchronized StubServer start() throws Exception {
        String dir = System.getProperty("stub.data", "");
        return dir.isEmpty() ? null : serve(new File(dir));
    }

    /** Starts the stand-in from a test, the app being up. */
    public static synchronized StubServer start(File dataDir) throws Exception {
        serve(dataDir);
        pointUploadHost();
        pointWeexHost();
        return server;
    }

    private static StubServer serve(File dataDir) throws Exception {
        stop();
        server = new StubServer(dataDir);
        server.start();
        System.setProperty(NetworkConfig.PROP_API_HOST, server.getBaseUrl());
        System.setProperty("stub.data", dataDir.getPath()); // the IM stand-in's teams come from it too
        NetworkConfig.reset();
        ApiClient.getInstance().reset();
        return server;
    }

    /**
     * The Weex host: the app's start reads it (WeexComponent: "dweex" of the server's H5 URL config)
     * before the server can answer, so each start finds that config as the environment component
     * keeps it once fetched (its saved copy, which it reads until the fetch answers), with "dweex"
     * naming the stand-in's "dist" folder, or with none running NetworkConfig.UNSET_HOST, which
     * never resolves (ShadowAppStart). A data folder's own config (tool/jumpurl) names "${stub}/dist".
     */
    static synchronized void pointWeexHost() {
        String host = server != null ? server.getBaseUrl() : NetworkConfig.UNSET_HOST;
        LocalDataStore.put("h5UrlConfig", "{\"dweex\":\"" + host + "dist\"}", "ksb_configs");
    }

    /** QiniuUploader's upload host setting "qiniu_upload_host": uploads answer <data>/upload.json. */
    public static synchronized void pointUploadHost() {
        if (server != null) LocalDataStore.put("qiniu_upload_host", server.getBaseUrl() + "upload");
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
