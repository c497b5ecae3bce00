/*
 * Covers the Saved photos button. An empty save folder gives a toast and no new screen. A folder
 * holding both an editor-saved card and a copied-in file opens a grid of both. The test then
 * follows a tap into the detail screen and back out through the grid to home, building each screen
 * from the intent the previous one started.
 */
package com.cyrira.lovecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import core.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest {
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("GoHome", true)).setup().get();
    }

    @Test
    public void emptyFolderShowsTheMessageAndStaysHome() {
        HomeActivity home = home();
        Ui.press(home, "Saved photos");
        assertEquals("No saved photos yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // With nothing opened, the pressed button's background must be white again.
        assertEquals(Color.WHITE, ((ColorDrawable) Ui.byText(home, "Saved photos").getBackground()).getColor());
    }

    @Test
    public void gridShowsEditorAndHandSavedFilesAndOpensTheTappedOne() throws Exception {
        HomeActivity home = home();
        // A green file is moved into the save folder and given a modified time of 1000 ms after
        // the epoch, far older than the card saved next. The grid must then list it at position 1.
        File byHand = Ui.picture("hand.png", Color.GREEN);
        File saved = new File(AppUtils.getSaveFolder(home), "hand.png");
        assertTrue(byHand.renameTo(saved) && saved.setLastModified(1000));
        // Saves a card from a red photo through the editor, so the folder holds two files.
        EditorTest.save(Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("SelectedImages", new String[] {Ui.picture("red.png", Color.RED).getPath()})).setup().get());

        Ui.press(home, "Saved photos");
        Intent next = shadowOf(home).getNextStartedActivity();
        SavedPhotosActivity photos = Robolectric.buildActivity(SavedPhotosActivity.class, next).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.galleryGridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(photos).getNextStartedActivity();
        assertEquals(saved.getPath(), detail.getStringExtra("ImagePath"));
        // The detail screen loads ImagePath and must show the green file, checked by its corner
        // pixel.
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) shown.findViewById(R.id.detailImage)).getDrawable();
        assertEquals(Color.GREEN, picture.getBitmap().getPixel(0, 0));
        // Back from the detail must start the grid screen again, not only close.
        shown.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(SavedPhotosActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // Back from the grid must start home with GoHome set.
        photos.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent back = shadowOf(photos).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("GoHome", false));
    }
}
