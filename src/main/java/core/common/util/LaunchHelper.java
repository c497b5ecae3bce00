package core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-open state in preferences: prepare marks a first open when none was recorded, finish
 * records that it is over.
 */
public class LaunchHelper {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("launch", Context.MODE_PRIVATE);
    }

    public static void prepareFirstOpen(Context context) {
        SharedPreferences preferences = preferences(context);
        // Once finishFirstOpen has written false, the key exists, so prepare never sets it back to
        // true.
        if (!preferences.contains("first_open")) {
            preferences.edit().putBoolean("first_open", true).apply();
        }
    }

    public static void finishFirstOpen(Context context) {
        preferences(context).edit().putBoolean("first_open", false).apply();
    }
}
