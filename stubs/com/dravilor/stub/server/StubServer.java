// Stand-in for the app's API server: answers each HTTP request from the JSON files of a data
// folder and records the requests it got. JDK only (com.sun.net.httpserver).
//
// How to use it
//   Data folder: one file per request path. GET/POST /api/user/info (any method, query ignored)
//   answers <data>/api/user/info.json with status 200 and Content-Type application/json. A
//   sibling file <data>/api/user/info.status holding a number answers that HTTP status instead
//   of 200 (e.g. 500). In an answer, ${stub} is the server's own address (getBaseUrl without
//   its last "/"), for data that names a host of the server. Gateway requests name their
//   operation in the query (api?apiName=X): when <data>/<path>/X.json exists it answers them. A
//   path without a file answers 404 with {"code":"404","message":"no stub data for /api/user/info"}.
//   The app's answers carry their own result code: {"code":"200","message":"", "result": ...}
//   is success, "401" takes the app's unauthorized path, any other code its error path.
//
//   In a test:
//     StubServer server = new StubServer(new File("src/test/resources/core/server"));
//     server.start();                                   // ephemeral port on 127.0.0.1
//     System.setProperty(NetworkConfig.PROP_API_HOST, server.getBaseUrl());  // "dravilor.api.host"
//     NetworkConfig.reset(); ApiClient.getInstance().reset();   // the app reads the host again
//     ... run the app's request ...
//     server.getRequests()  -> [RecordedRequest{method, path, query, body}]
//     server.stop();
//   The host can also be given as the app setting "api_host" (or "api_host_<environment>") in the
//   app's SharedPreferences "SessionData"; see NetworkConfig.
package com.dravilor.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {

    /** One request the server got. */
    public static class RecordedRequest {
        public final String method;
        public final String path;
        /** the raw query string, or null */
        public final String query;
        public final String body;

        RecordedRequest(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File dataDir;
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on an ephemeral port of 127.0.0.1; returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The requests got so far, oldest first. */
    public List<RecordedRequest> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests got so far for one path. */
    public List<RecordedRequest> getRequests(String path) {
        List<RecordedRequest> result = new ArrayList<>();
        for (RecordedRequest request : getRequests()) {
            if (request.path.equals(path)) result.add(request);
        }
        return result;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        RecordedRequest request = new RecordedRequest(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
        requests.add(request);

        String relative = path.replaceAll("^/+", "").replaceAll("/+$", "");
        String apiName = queryParam(exchange.getRequestURI().getRawQuery(), "apiName");
        if (apiName != null && new File(dataDir, relative + "/" + apiName + ".json").isFile()) {
            relative = relative + "/" + apiName;
        }
        File file = new File(dataDir, relative + ".json");
        int status = 200;
        byte[] answer;
        if (!relative.isEmpty() && !relative.contains("..") && file.isFile()) {
            answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${stub}", getBaseUrl().replaceAll("/$", "")).getBytes(StandardCharsets.UTF_8);
            File statusFile = new File(dataDir, relative + ".status");
            if (statusFile.isFile()) {
                status = Integer.parseInt(new String(Files.readAllBytes(statusFile.toPath()), StandardCharsets.UTF_8).trim());
            }
        } else {
            status = 404;
            answer = ("{\"code\":\"404\",\"message\":\"no stub data for " + path.replace("\"", "") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8").replace("/", "").replace("..", "");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
