/*
 * Drives the crowd-name EditActivity through one intent: a name of only spaces, submitted from the
 * title bar's right text, must leave the activity open with the input_no_empty toast, and a real
 * name must finish it with RESULT_OK and that name in the "content" extra.
 */
package com.dravilor.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravilor.android.R;
import com.dravilor.android.find.crowd.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Crowd edit: a blank name is refused and the page stays; the edited name goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdEditTest {

    @Test
    public void refusesABlankNameAndReturnsTheEditedOne() {
        // The content extra seeds the edit box with the old name; maxNumber and titleText are
        // passed too, though this test checks neither.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("content", "Old name").putExtra("maxNumber", 20).putExtra("titleText", "Crowd name");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edittext);

        // Taps closer than 800 ms apart are dropped, so the clock moves on before each tap.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Only spaces, not an empty string, so the test holds that a blank name counts as empty
        // and not just a zero-length one.
        edit.setText("   ");
        activity.findViewById(R.id.normal_title_right_tv).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.input_no_empty), ShadowToast.getTextOfLatestToast());

        // One second is past the 800 ms gap, so this second tap is not dropped as too close to the
        // first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        edit.setText("New name");
        activity.findViewById(R.id.normal_title_right_tv).performClick();
        assertTrue(activity.isFinishing());
        // Result code and data are read through the shadow because a finishing Activity does not
        // expose the result it set.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("New name", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
