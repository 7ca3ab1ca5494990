/*
 * Tests the creator centre screens against stub servers picked per test with serve(name). The
 * publicity list groups notices under each support item, and a notice opens its detail by id. The
 * detail shows the notice, its item and its attachments, and an attachment tapped twice while
 * downloading is fetched only once. Logistics management ships an unshipped order with the typed
 * tracking number. Detail screens are opened with a publicity screen behind them, destroyed at the
 * end of the test.
 */
package com.dravilor.android.mine.creatorCenter;

import static com.dravilor.android.mine.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.android.mine.creatorCenter.ui.LogisticsMngActivity;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creator centre: project publicity, one publicity item, and logistics management. */
@RunWith(RobolectricTestRunner.class)
public class CreatorCentreTest {

    @After
    public void stop() {
        ServerSetup.stop();
    }

    @Test
    public void publicityListsEachSupportItemWithItsNoticesAndANoticeOpensItsDetail() throws Exception {
        StubServer server = serve("publicity");
        ProjectPublicityActivity screen = open(ProjectPublicityActivity.class,
                intent(ProjectPublicityActivity.class).putExtra("projectId", "p1"));
        // Waits on the whole window for a list with one row, since the list is found only once the
        // page has come.
        ListView list = awaitList(screen.getWindow().getDecorView(), 1);

        View item = row(list, 0);
        assertEquals("A档 共建人", text(item, R.id.item_publicity_rewards_tv));
        // The first row sums its item's copies, two here.
        assertEquals("共2份", text(item, R.id.item_publicity_first_right));
        assertTrue(server.getRequests("/crowdfundingservice2/project/publish").get(0).query.contains("projectId=p1"));

        // Each support item row holds its own notices list; the second notice is the one with id
        // d32.
        ListView notices = item.findViewById(R.id.project_publicity_sub_list_lv);
        View notice = row(notices, 1);
        assertEquals("二月经营报告", text(notice, R.id.item_publicity_first_left));
        // The click goes to the notice's row layout, which starts the detail with the notice's id.
        notice.findViewById(R.id.item_publicity_rl).performClick();
        Intent next = started(screen);
        assertEquals(ProjectPublicityItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d32", next.getStringExtra("disclosureItemId"));
    }

    @Test
    public void publicityItemShowsTheNoticeAndItsAttachments() throws Exception {
        StubServer server = serve("publicity");
        // opened from the publicity list, as the app does (with no screen behind, it goes home first)
        ActivityController<ProjectPublicityActivity> behind = Robolectric.buildActivity(ProjectPublicityActivity.class,
                intent(ProjectPublicityActivity.class).putExtra("projectId", "p1")).setup();
        ProjectPublicityItemDetailActivity screen = open(ProjectPublicityItemDetailActivity.class,
                intent(ProjectPublicityItemDetailActivity.class).putExtra("disclosureItemId", "d31"));
        ListView attachments = screen.findViewById(R.id.attachments_list_lv);
        // The attachments list is filled from the getDisclosure answer, so the other fields are
        // read only after it has a row.
        awaitRows(attachments, 1);

        assertEquals("三月共建公告", text(screen.getWindow().getDecorView(), R.id.publicity_detail_title));
        assertEquals("档位名：A档 共建人", text(screen.getWindow().getDecorView(), R.id.publicity_detail_support_item));
        // The attachments section is shown because the notice has at least one attachment.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.publicity_detail_listview_ll).getVisibility());
        assertEquals("三月报表", text(row(attachments, 0), R.id.attachments_tv));
        assertTrue(server.getRequests("/crowdfundingservice2/project/getDisclosure").get(0).query.contains("disclosure_id=d31"));
        // Destroyed so the screen behind does not outlive the test.
        behind.destroy();
    }

    @Test
    public void anAttachmentTappedTwiceWhileItDownloadsIsFetchedOnce() throws Exception {
        StubServer server = serve("publicity");
        ActivityController<ProjectPublicityActivity> behind = Robolectric.buildActivity(ProjectPublicityActivity.class,
                intent(ProjectPublicityActivity.class).putExtra("projectId", "p1")).setup();
        ProjectPublicityItemDetailActivity screen = open(ProjectPublicityItemDetailActivity.class,
                intent(ProjectPublicityItemDetailActivity.class).putExtra("disclosureItemId", "d31"));
        ListView attachments = screen.findViewById(R.id.attachments_list_lv);
        awaitRows(attachments, 1);

        attachments.performItemClick(row(attachments, 0), 0, 0);
        // The second tap comes before the first download has ended, with the looper not run in
        // between.
        attachments.performItemClick(row(attachments, 0), 0, 0);
        // The toast marks that the first download finished.
        assertTrue(ServerSetup.waitFor(() -> "文件已保存到SD卡中demoapp文件夹".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        Thread.sleep(1000); // a second download would start as the first ends
        shadowOf(Looper.getMainLooper()).idle();
        // One request for the file, though it was tapped twice.
        assertEquals(1, server.getRequests("/files/report.pdf").size());
        behind.destroy();
    }

    @Test
    public void logisticsManagementShipsAnOrderWithTheTypedTrackingNumber() throws Exception {
        StubServer server = serve("shipping");
        LogisticsMngActivity screen = open(LogisticsMngActivity.class,
                intent(LogisticsMngActivity.class).putExtra("projectId", "p1"));
        // Two orders: the first unshipped, the second already shipped.
        ListView list = awaitList(screen.getWindow().getDecorView(), 2);
        // The shipped row shows its tracking number SF200.
        assertEquals("物流单号：SF200", text(row(list, 1), R.id.logistics_item_number_tv));

        View unshipped = row(list, 0);
        assertEquals("发货", text(unshipped, R.id.logistics_item_action_tv));
        // Tapping the ship action of the unshipped row opens a dialog for the tracking number.
        unshipped.findViewById(R.id.logistics_item_action_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("YT300");
        // The dialog's right button sends the typed number.
        dialog.findViewById(R.id.dialog_right_button).performClick();

        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/projectorder/trackinfo/add").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/projectorder/trackinfo/add").get(0).body;
        // The body names the order by its id s11 with the typed number.
        assertTrue(body, body.contains("\"id\":\"s11\"") && body.contains("\"trackingNumber\":\"YT300\""));
        // The success toast comes once the server has answered.
        assertTrue(ServerSetup.waitFor(() -> "设置物流信息成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }
}
