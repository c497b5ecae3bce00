/*
 * Runs each home button that goes through the image picker and checks the extras of the editor
 * intent that home starts with the picked files. pickFrom carries one whole round trip in order:
 * press the button, take home's request, build the picker from it, tap rows, press Done if needed,
 * and hand the picker's result back to home.
 */
package com.cyrira.lovecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.cyrira.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /**
     * setUp writes these to Pictures/Love with red levels 0, 40, 80, 120 and 160, so each picture
     * has a different colour.
     */
    private final File[] pictures = new File[5];
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = Ui.picture("Love/" + i + ".png", Color.rgb(40 * i, 0, 0));
        }
    }

    /**
     * Presses the home button, taps the given picture rows in the picker (row 0 is the folder's
     * header), presses Done when it is still open and hands the result back to home.
     */
    private Intent pickFrom(String button, int... rows) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.press(home, button);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Home must ask for the picker with request code 100.
        assertEquals(100, request.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        for (int row : rows) {
            // Row 0 is the header, so row r picks pictures[r - 1]. Rows 1 and 2 give pictures 0
            // and 1, and row 3 gives picture 2.
            list.performItemClick(null, row, row);
        }
        // Some flows finish the picker on the tap alone, so Done is pressed only while the picker
        // is still open.
        if (!picker.isFinishing()) {
            picker.findViewById(android.R.id.button1).performClick();
        }
        // The picker's result code and intent go back to home for the original request. The editor
        // intent home then starts is returned, or null if none.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    private String[] uris(int... indexes) {
        String[] uris = new String[indexes.length];
        for (int i = 0; i < indexes.length; i++) uris[i] = Uri.fromFile(pictures[indexes[i]]).toString();
        return uris;
    }

    @Test
    public void twoPicturesReachTheEditor() {
        Intent editor = pickFrom("Photo grid", 1, 2);
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("PhotoStyle", -1));
        assertEquals(0, editor.getIntExtra("ExtraSetting", -1));
        assertArrayEquals(uris(0, 1), editor.getStringArrayExtra("SelectedImages"));
        Robolectric.buildActivity(MainActivity.class, editor).setup();
    }

    @Test
    public void everyPickerButtonSendsItsExtras() {
        // Each row holds the button text, the expected PhotoStyle, ExtraSetting and Folder. A null
        // Folder means the extra must be absent, since getStringExtra then gives null.
        Object[][] flows = {
                {"Photo editor", 3, 0, null}, {"Picture frame", 4, 0, "FreeStyleBg"}, {"Scrapbook", 6, 0, "FreeStyleBg"},
                {"Heart scrapbook", 6, 10, "FreeStyleBg"}, {"Art scrapbook", 6, 11, "FreeStyleBg"},
                {"Art scrapbook 2", 6, 13, "FreeStyleBg"}, {"White frame", 4, 12, "FreeStyleBg"},
                {"Art collage", 8, 0, null}, {"Text on my photo", 1, 0, null},
        };
        for (Object[] flow : flows) {
            Intent editor = pickFrom((String) flow[0], 3);
            // The button text is the failure message, so a mismatch names its flow.
            assertEquals((String) flow[0], flow[1], (Object) editor.getIntExtra("PhotoStyle", -1));
            assertEquals((String) flow[0], flow[2], (Object) editor.getIntExtra("ExtraSetting", -1));
            assertEquals((String) flow[0], flow[3], editor.getStringExtra("Folder"));
            assertArrayEquals(uris(2), editor.getStringArrayExtra("SelectedImages"));
        }
        assertEquals("file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_01.png",
                pickFrom("Art scrapbook 2", 1).getStringExtra("MASK_INDEX"));
        assertEquals(true, pickFrom("Text on my photo", 1).getBooleanExtra("IS_SELECT_LOCAL", false));
    }

    @Test
    public void artCollageTakesAtMostFour() {
        // Five rows are tapped, but only four pictures may reach the editor.
        assertEquals(4, pickFrom("Art collage", 1, 2, 3, 4, 5).getStringArrayExtra("SelectedImages").length);
    }

    @Test
    public void cancelStartsNoEditorAndClearsTheHighlight() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View button = Ui.byText(home, "Photo editor");
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        // Back cancels the picker. Home's started list still holds the picker intent itself, and a
        // null result must start nothing and return the button's background to white.
        picker.onBackPressed();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Color.WHITE, ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void freeStyleOpensTheEditorOnTheBundledBackground() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Free style starts the editor directly, with no picker, at PhotoStyle 10. Building it
        // checks that it starts on its bundled background.
        Ui.press(home, "Free style");
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(10, editor.getIntExtra("PhotoStyle", -1));
        Robolectric.buildActivity(MainActivity.class, editor).setup();
    }
}
