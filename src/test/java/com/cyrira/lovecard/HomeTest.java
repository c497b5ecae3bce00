/*
 * Starts the home screen through Robolectric and checks its launch counters, the rating prompt,
 * the store buttons and back-key handling. Robolectric keeps shared preferences across activities
 * within one test method, so each start call adds a launch to the same apprater counter; they are
 * reset between tests.
 */
package com.cyrira.lovecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * goHome goes in as the GoHome extra; the counts below show that launches with it true still
     * count.
     */
    private HomeActivity start(boolean goHome) {
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("GoHome", goHome)).setup().get();
    }

    @Test
    public void startsAndCountsLaunches() {
        // The first launch must set launch_count to 1 and clear first_open in the launch
        // preferences.
        HomeActivity home = start(false);
        assertEquals("Love Card", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        SharedPreferences rater = home.getSharedPreferences("apprater", 0);
        assertEquals(1, rater.getLong("launch_count", 0));
        assertFalse(home.getSharedPreferences("launch", 0).getBoolean("first_open", true));
        start(true);
        assertEquals(2, rater.getLong("launch_count", 0));
    }

    @Test
    public void asksForRatingOnceFromTheFifthLaunch() {
        // Four launches show no dialog; only the fifth shows the rating prompt.
        for (int i = 0; i < 4; i++) start(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HomeActivity home = start(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the positive button lets the queued store intent be
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.cyrira.lovecard", shadowOf(home).getNextStartedActivity().getDataString());
        // Reset drops the remembered dialog, so null on the sixth launch means no new prompt was
        // shown after the user accepted.
        ShadowAlertDialog.reset();
        start(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeButtonsOpenTheirPages() {
        HomeActivity home = start(false);
        String[][] links = {
                {"Cookie Star game", "id=com.asqteam.cookiestar"},
                {"Creative cards app", "id=com.cyrira.christmascard"},
                {"Good night pictures app", "id=com.happysun.goodnightpics"},
                {"Jelly Pop game", "id=com.asqteam.jellypop"},
                {"Love GIF app", "id=com.cyrira.lovegifpicture"},
                {"Love photo frames app", "id=com.cyrira.loveframe"},
        };
        // getNextStartedActivity removes the intent it returns, so each pass sees only the press
        // it just made.
        for (String[] link : links) {
            Ui.press(home, link[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?" + link[1], intent.getDataString());
        }
        Ui.press(home, "More free apps");
        assertEquals("market://search?q=pub:CyriRa", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesPopupFirstThenLeavesThroughTheExitAd() {
        HomeActivity home = start(false);
        PopupWindow popup = new PopupWindow(new TextView(home));
        popup.showAtLocation(home.getWindow().getDecorView(), 0, 0, 0);
        // The popup goes into the activity's popup field directly. The first back must return
        // true, dismiss it and leave the activity running.
        home.popup = popup;
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(popup.isShowing());
        assertFalse(home.isFinishing());

        // The second back shows a dialog instead of finishing. Only pressing its positive button
        // through Ui.closeAd finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(home.isFinishing());
        Ui.closeAd();
        assertTrue(home.isFinishing());
    }
}
