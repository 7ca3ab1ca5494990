/*
 * Opens the two discover list screens against a StubServer loaded from the "find" resource folder,
 * polls each list's adapter until the expected bean type appears, then checks that bean's fields
 * and the query string the screen sent. Each test starts its own server and the After method stops
 * it; the field stays null if start throws, which the null check covers.
 */
package com.dravilor.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.home.HomeServer;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lists a discover subject opens: the users of a tag, and the projects of a subject, each
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FindListsTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void listsTheUsersOfATag() throws Exception {
        server = HomeServer.start("find");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindUserListActivity.class)
                .putExtra("tagId", "t1").putExtra("title", "Makers");
        FindUserListActivity activity = Robolectric.buildActivity(FindUserListActivity.class, intent).setup().get();
        // The adapter is looked up once and polled, and is final so the lambda can capture it;
        // users are checked at position 1, where "Ann" is expected, and position 0 is not
        // examined.
        final ListAdapter users = ((ListView) activity.findViewById(R.id.stream_plv)).getAdapter();
        assertTrue(HomeServer.await(() -> users.getItem(1) instanceof UserBean));

        assertEquals("Makers", ((TextView) activity.findViewById(R.id.normal_title_center_tv)).getText().toString());
        assertEquals("Ann", ((UserBean) users.getItem(1)).nick);
        // Only the first recorded request is inspected, and contains rather than equals lets the
        // screen send other query parameters besides the tag id.
        assertTrue(server.getRequests("/crowdfundingservice2/user/list").get(0).query.contains("tagid=t1"));
    }

    @Test
    public void listsTheProjectsOfASubject() throws Exception {
        server = HomeServer.start("find");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSubjectListActivity.class)
                .putExtra("storyId", "s4").putExtra("title", "Outdoors");
        FindSubjectListActivity activity = Robolectric.buildActivity(FindSubjectListActivity.class, intent).setup().get();
        final ListAdapter stories = ((ListView) activity.findViewById(R.id.stream_plv)).getAdapter();
        // Projects, unlike users, are read from position 0.
        assertTrue(HomeServer.await(() -> stories.getItem(0) instanceof StoryBean));

        assertEquals("Kite lab", ((StoryBean) stories.getItem(0)).getName());
        // The subject id goes in the query of the versioned discovery path; the test asserts only
        // that s4 appears somewhere in it, not under which parameter name.
        assertTrue(server.getRequests("/crowdfundingservice2/discovery/project/list/6.0").get(0).query.contains("s4"));
    }
}
