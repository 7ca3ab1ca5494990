package com.norvomex.statistics;

import static org.junit.Assert.assertTrue;

import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;
import com.norvomex.statistics.cache.RecordBean;
import com.norvomex.statistics.report.EventReporter;
import com.norvomex.statistics.report.EventUploader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * An event reported to the statistics component is stored in its Room database, uploaded to the
 * server's gateway api (apiName uic_app_trackSDKInfo) and then removed from the database. The app
 * starts the component itself (BApplication), so the server is up before the app is made.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Robolectric keeps static state from test to test: an upload started by an earlier test's
        // app, whose answer went with that test's main looper, would leave the uploader busy for good.
        Field uploading = EventUploader.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        uploading.setBoolean(null, false);
        server = ServerSetup.start(ServerSetup.resource("core/server"));
    }

    @AfterClass
    public static void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void reportedEventIsStoredThenUploaded() throws Exception {
        // The app starts the component on a worker thread; it asks the server for its config then.
        assertTrue(ServerSetup.waitFor(() -> StatisticsManager.getInstance().getApplication() == RuntimeEnvironment.getApplication()
                && !server.getRequests("/api").isEmpty()));

        EventReporter.report(5, EventReporter.PRIORITY_HIGH, Collections.singletonMap("page", "home"), EventReporter.TYPE_EVENT);

        assertTrue(ServerSetup.waitFor(() -> {
            for (StubServer.RecordedRequest request : server.getRequests("/api")) {
                if ("POST".equals(request.method) && request.query.contains("apiName=uic_app_trackSDKInfo")
                        && request.body.contains("event_id") && request.body.contains("home")) {
                    return true;
                }
            }
            return false;
        }));
        // The app's own events of lower priority may wait in the database for wifi; the sent one must go.
        assertTrue(ServerSetup.waitFor(() -> {
            for (RecordBean record : storedRecords()) {
                if (record.content.contains("page=home")) return false;
            }
            return true;
        }));
    }

    /** The database refuses the main thread: read it on the statistics disk thread. */
    private static List<RecordBean> storedRecords() throws Exception {
        FutureTask<List<RecordBean>> read = new FutureTask<>(() -> StatisticsManager.getInstance().getEventCache().getAllRecords());
        StatisticsManager.getInstance().getExecutors().diskIO().execute(read);
        return read.get();
    }
}
