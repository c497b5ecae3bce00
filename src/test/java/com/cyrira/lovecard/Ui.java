package com.cyrira.lovecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a person would: press a view by its text, watch the reward ad, wait for
 * background work.
 */
class Ui {
    static View byText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively and on parts of the text, so the exact text
        // is checked below.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                // A tile's label stands inside the clickable tile.
                return view.isClickable() ? view : (View) view.getParent();
            }
        }
        throw new AssertionError("No view shows " + text);
    }

    static void press(Activity activity, String text) {
        byText(activity, text).performClick();
        // Idled so that work posted by the click, such as the next start, has run before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the ad stand-in dialog that is showing.
     */
    static void closeAd() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the open reward popup's button and watches the ad to its end.
     */
    static void reward(BaseActivity activity) {
        // The popup field must already hold the reward popup. The idle lets the ad dialog show
        // before closeAd reads it.
        activity.popup.getContentView().findViewById(R.id.rewardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        closeAd();
    }

    /**
     * Writes a one-colour PNG under the device's Pictures folder.
     */
    static File picture(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // 8 x 8 pixels of one colour are enough for the pixel checks.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each
        // time so that posted results run. It returns without failing on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
