/*
 * Drives the card editor with two generated one-colour photos and checks it by the pixels of saved
 * cards. It covers where each photo lands under a template, the reward that lengthens the template
 * strip, and the locked message tab that a reward opens. Each test builds its own editor through
 * open. The save helper is shared with SavedPhotosTest, so its toast wait and folder read serve
 * both.
 */
package com.cyrira.lovecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrira.components.IconTextSmartTab;

import core.common.util.AppUtils;
import core.common.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Writes red.png and blue.png under Pictures and passes their paths in that order, so the
     * first photo is red and the second blue.
     */
    private MainActivity open(int style) throws Exception {
        String[] pictures = {Ui.picture("red.png", Color.RED).getPath(), Ui.picture("blue.png", Color.BLUE).getPath()};
        Intent intent = new Intent().putExtra("PhotoStyle", style).putExtra("CategoryName", "Grid").putExtra("SelectedImages", pictures);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Clicks save, waits for the toast and decodes the first file FileUtils lists in the save
     * folder. The toast must start with Card saved or the test fails here.
     */
    static Bitmap save(MainActivity editor) throws Exception {
        // Clearing old toasts keeps an earlier save's message from ending the wait below early.
        ShadowToast.reset();
        editor.onSaveClick(null);
        // Polls up to 200 times at 25 ms, about five seconds. On timeout it returns quietly, and
        // the assert below fails instead.
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Card saved"));
        return BitmapFactory.decodeFile(FileUtils.listFiles(AppUtils.getSaveFolder(editor)).get(0));
    }

    @Test
    public void templateLaysThePhotosIntoItsCellsAndTheCardIsSaved() throws Exception {
        MainActivity editor = open(2);
        LinearLayout strip = (LinearLayout) editor.findViewById(R.id.collageStrip);
        assertEquals(3, strip.getChildCount());
        // Before any template is tapped, the red photo already covers the point at (600, 360).
        assertEquals(Color.RED, save(editor).getPixel(600, 360));

        // After the first template is chosen, red at x 100 and blue at x 600 on the same row show
        // that the photos sit in separate cells.
        strip.getChildAt(0).performClick();
        Bitmap card = save(editor);
        assertEquals(Color.RED, card.getPixel(100, 360));
        assertEquals(Color.BLUE, card.getPixel(600, 360));
    }

    @Test
    public void addMoreRewardStoresTheNextCountAndTheStripGrows() throws Exception {
        MainActivity editor = open(8);
        LinearLayout strip = (LinearLayout) editor.findViewById(R.id.collageStrip);
        // Tapping the third strip entry opens the reward popup. After the ad, the stored Collage
        // count is 4 and the strip has a fourth child.
        strip.getChildAt(2).performClick();
        Ui.reward(editor);
        assertEquals(4, editor.settingsStore.getInt("Collage"));
        assertEquals(4, strip.getChildCount());
    }

    @Test
    public void lockedTabUnlocksAndAMessageIsWrittenOnTheCard() throws Exception {
        MainActivity editor = open(3);
        assertEquals(View.GONE, editor.findViewById(R.id.collageScroll).getVisibility());
        IconTextSmartTab tabs = (IconTextSmartTab) editor.findViewById(R.id.messageTabs);
        View lock = tabs.getTabViews().getTabView(1).findViewById(R.id.image_lock);
        ListView page = (ListView) tabs.getViewPager().getChildAt(1);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertNull(page.getAdapter());

        // The reward sets MessageStoreRomance to 25, hides the lock and fills the page with three
        // messages.
        tabs.getTabViews().getTabView(1).performClick();
        Ui.reward(editor);
        assertEquals(25, editor.settingsStore.getInt("MessageStoreRomance"));
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(3, page.getAdapter().getCount());

        // Picking message 0 must change the saved card but leave the pixel at (360, 200) as it
        // was.
        Bitmap plain = save(editor);
        page.performItemClick(null, 0, 0);
        Bitmap written = save(editor);
        assertTrue(!plain.sameAs(written));
        assertEquals(plain.getPixel(360, 200), written.getPixel(360, 200));
    }
}
