package com.norvomex.android.mall_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A category's shopping guides: opened through the "mallcategory" component, the page lists the
 * guides the server has for the category under the given title.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsGuideListTest {

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void listsTheCategoryGuides() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("mall/category"));
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMallCategoryGuide(caller, "选购指南", "5");
        assertTrue(await(() -> shadowOf(caller).peekNextStartedActivity() != null));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MallCategoryGoodsGuideActivity.class.getName(), started.getComponent().getClassName());

        MallCategoryGoodsGuideActivity activity = Robolectric.buildActivity(MallCategoryGoodsGuideActivity.class, started).setup().get();
        // the loading view stands in the list's place until the answer has come
        assertTrue(await(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.mall_category_list_recycler_view);
            return list != null && list.getAdapter().getItemCount() == 3;
        }));
        assertEquals("选购指南", ((TextView) activity.findViewById(R.id.mall_category_list_title)).getText().toString());
        assertTrue(server.getRequests("/crowdfundingservice2/mall/page/list").get(0).query.contains("page=1"));
    }

    /** Runs the main looper, letting its clock move on so frames (layout, bindings) happen, until done holds. */
    private static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
