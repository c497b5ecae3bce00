/*
 * Checks the screens that home buttons open onto. It covers a card grid with add-more tiles that a
 * reward extends, and the download of a remote item from a local HTTP server before the editor
 * starts. It also covers a category list whose locked rows a reward opens, with back navigation,
 * and a category that goes to the device picker. fromHome ties them together: it presses a button
 * on a fresh home screen and builds the requested activity from the exact intent home started.
 */
package com.cyrira.lovecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrira.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.sun.net.httpserver.HttpServer;

import core.app.common.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Asset path the grids show for an add-more tile; grid items are compared against it.
     */
    static final String ADD_MORE = "file:///android_asset/Shape/btn_addmore.png";

    /**
     * Presses a home button and starts the screen it asks for.
     */
    private <T extends Activity> T fromHome(Class<T> type, String button) {
        // Home is built without extras. Ui.press idles the main looper, so the intent the button
        // starts is recorded before it is read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.press(home, button);
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static ListAdapter grid(Activity activity) {
        return ((GridView) activity.findViewById(R.id.galleryGridView)).getAdapter();
    }

    /**
     * Clicks through the grid's item listener with a null view and the position doubling as the
     * id.
     */
    private static void tap(Activity activity, int position) {
        ((GridView) activity.findViewById(R.id.galleryGridView)).performItemClick(null, position, position);
    }

    @Test
    public void cardGridShowsBundledCountAndARewardAddsMore() {
        SelectPhotoActivity screen = fromHome(SelectPhotoActivity.class, "Love cards");
        assertEquals("Love cards", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        ListAdapter adapter = grid(screen);
        // The grid has four entries, with add-more tiles at both ends, index 0 and index 3.
        assertEquals(4, adapter.getCount());
        assertEquals(ADD_MORE, adapter.getItem(0));
        assertEquals(ADD_MORE, adapter.getItem(3));

        tap(screen, 3);
        assertEquals("Watch an ad for more Love cards cards", ((TextView) screen.popup.getContentView().findViewById(R.id.rewardTitle)).getText().toString());
        // After the reward, the LoveCard count is 4 and the trailing tile becomes LoveCard/4.png,
        // so the grid stays at four entries.
        Ui.reward(screen);
        assertEquals(4, screen.prefs.getInt("LoveCard"));
        assertEquals(4, grid(screen).getCount());
        assertEquals("file:///android_asset/LoveCard/4.png", grid(screen).getItem(3));

        // Position 1 must open the editor on LoveCard/2.png with PhotoStyle 1, passing on the
        // folder and the category name.
        tap(screen, 1);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("LoveCard", editor.getStringExtra("Folder"));
        assertEquals("Love cards", editor.getStringExtra("CategoryName"));
        assertEquals(1, editor.getIntExtra("PhotoStyle", -1));
        assertArrayEquals(new String[]{"file:///android_asset/LoveCard/2.png"}, editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void pipOpensItsFrames() {
        SelectPhotoActivity screen = fromHome(SelectPhotoActivity.class, "PIP frames");
        assertEquals(7, screen.getIntent().getIntExtra("PhotoStyle", -1));
        assertEquals("file:///android_asset/PIP/1.png", grid(screen).getItem(1));
    }

    @Test
    public void remoteItemIsDownloadedBeforeTheEditorOpens() throws Exception {
        // Reads the bundled frame from the source tree, so the test must run from the module
        // folder. The server binds port 0 so the system picks a free port. It answers /missing.png
        // with 404 and no body, and any other path with the frame's bytes.
        byte[] picture = Files.readAllBytes(new File("src/main/assets/LoveFrame/1.png").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/missing.png")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        try {
            SelectPhotoActivity screen = fromHome(SelectPhotoActivity.class, "Love frames");
            ArrayList<MediaItem> items = new ArrayList<>();
            // Item 0 points at the missing file and item 1 at a served one, both on the server's
            // chosen port.
            for (String name : new String[]{"missing.png", "frame.png"}) {
                MediaItem item = new MediaItem();
                item.path = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
                items.add(item);
            }
            PhotoItemClickListener listener = new PhotoItemClickListener(screen, items, "LoveFrame");
            // The failed download must close its dialog without starting any screen.
            listener.onItemClick(null, null, 0, 0);
            Ui.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // peekNextStartedActivity leaves the intent in place for the read that follows. The
            // downloaded local copy must match the served bytes exactly.
            listener.onItemClick(null, null, 1, 1);
            Ui.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            String local = shadowOf(screen).getNextStartedActivity().getStringArrayExtra("SelectedImages")[0];
            assertArrayEquals(picture, Files.readAllBytes(new File(local).toPath()));
        } finally {
            // Stopping with zero delay frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void categoryListUnlocksOpensAndGoesBack() {
        SelectCategoryPhotoActivity screen = fromHome(SelectCategoryPhotoActivity.class, "Single frames");
        // The category rows sit in the ScrollView's single LinearLayout child. Single frames has
        // two rows, and the second is locked.
        LinearLayout rows = (LinearLayout) ((ScrollView) screen.findViewById(R.id.listCategory)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        View open = rows.getChildAt(0), locked = rows.getChildAt(1);
        assertEquals(View.GONE, open.findViewById(R.id.category_lock).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.category_lock).getVisibility());

        // Tapping the locked image opens the reward popup. After the reward, RoseFrame is 4, the
        // lock hides and a grid of four opens under the Rose title.
        locked.findViewById(R.id.categoryImage).performClick();
        assertEquals("Watch an ad to unlock the Rose frames", ((TextView) screen.popup.getContentView().findViewById(R.id.rewardTitle)).getText().toString());
        Ui.reward(screen);
        assertEquals(4, screen.prefs.getInt("RoseFrame"));
        assertEquals(View.GONE, locked.findViewById(R.id.category_lock).getVisibility());
        assertEquals(4, grid(screen).getCount());
        assertEquals("Rose", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        // Back from a grid returns to the list and restores the screen title. A second tap on the
        // now unlocked row goes straight to its grid with no popup.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listCategory).getVisibility());
        assertEquals("Single frames", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        locked.findViewById(R.id.categoryImage).performClick();
        assertEquals("Rose", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);

        open.findViewById(R.id.categoryImage).performClick();
        assertEquals(4, grid(screen).getCount());
        assertEquals(ADD_MORE, grid(screen).getItem(0));
        // Position 2 of the open category's grid must give LoveFrame/2.png with PhotoStyle 0 and
        // category Love.
        tap(screen, 2);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals("Love", editor.getStringExtra("CategoryName"));
        assertEquals(0, editor.getIntExtra("PhotoStyle", -1));
        assertArrayEquals(new String[]{"file:///android_asset/LoveFrame/2.png"}, editor.getStringArrayExtra("SelectedImages"));

        // The first back leaves the grid; the second leaves the list for home with GoHome set.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("GoHome", false));
    }

    @Test
    public void categoryWithoutFolderPicksFromTheDevice() {
        SelectCategoryPhotoActivity screen = fromHome(SelectCategoryPhotoActivity.class, "Write text on photo");
        LinearLayout rows = (LinearLayout) ((ScrollView) screen.findViewById(R.id.listCategory)).getChildAt(0);
        // A category with no folder starts ImagePickerActivity for a result instead of showing a
        // grid.
        rows.getChildAt(0).findViewById(R.id.categoryImage).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
