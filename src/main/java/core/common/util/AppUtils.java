/*
 * Store and file helpers for the app's screens: the card save folder, and store pages opened
 * through open, which tries the store app's address first and the web address when no activity
 * handles it.
 */
package core.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppUtils {
    /**
     * The folder cards are saved in, created when missing.
     */
    public static String getSaveFolder(Context context) {
        // Under the app's external Pictures folder; mkdirs leaves a folder that already exists as
        // it is.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "LoveCard");
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * id is of the form "id=package".
     */
    public static void openStorePage(Activity activity, String id) {
        open(activity, "market://details?" + id, "https://play.google.com/store/apps/details?" + id);
    }

    public static void openDeveloperPage(Activity activity, String name) {
        // E.g. the name CyriRa becomes a publisher search for pub:CyriRa in the store app.
        open(activity, "market://search?q=pub:" + name, "https://play.google.com/store/apps/developer?id=" + name);
    }

    private static void open(Activity activity, String storeAddress, String webAddress) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeAddress)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
        }
    }
}
