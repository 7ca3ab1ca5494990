/*
 * Builds SharePopup2 on a bare activity with share info and a copy link, shows it at the decor
 * view and exercises its copy entry through the adapter. The list holds six entries, and the copy
 * entry is the last of them, at position 5.
 */
package com.dravilor.android.router.common.share;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The share popup lists the share targets plus the extra entries asked for; its copy entry puts the
 * link on the clipboard and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    @Test
    public void copyEntryPutsTheLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInforBean info = new ShareInforBean(null, null, R.drawable.ic_launcher, "标题", "https://h5.test/story/1", "描述");
        // addCopyLink adds the copy entry after the share targets, bringing the adapter to six
        // entries.
        SharePopup2 popup = new SharePopup2(activity).setShareInfo(info).addCopyLink("https://h5.test/story/1");
        popup.showAt(activity.getWindow().getDecorView());
        shadowOf(getMainLooper()).idle();

        RecyclerView targets = (RecyclerView) popup.getContentView().findViewById(R.id.platform_rv);
        RecyclerView.Adapter adapter = targets.getAdapter();
        assertEquals(6, adapter.getItemCount());
        // The holder is created and bound straight from the adapter for position 5, so its click
        // can be tested without depending on the list having laid out that row.
        RecyclerView.ViewHolder copy = adapter.createViewHolder(targets, adapter.getItemViewType(5));
        adapter.bindViewHolder(copy, 5);
        assertEquals("复制链接", ((TextView) copy.itemView.findViewById(R.id.platform_name_tv)).getText().toString());
        // The click must copy the link, toast the success string and close the popup.
        copy.itemView.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.test/story/1", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }
}
