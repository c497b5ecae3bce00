/*
 * Keeps the launch count and an asked flag together in one preferences file. Both are written in a
 * single apply, so the flag is stored as soon as the prompt is decided on, and a dismissed dialog
 * is not shown again. The positive button opens the app's store page.
 */
package core.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyrira.lovecard.R;

/**
 * Counts launches in preferences "apprater" and, from LAUNCHES_UNTIL_PROMPT on, asks once for a
 * rating.
 */
public class AppRater {
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    private final Context context;

    public AppRater(Context context) {
        this.context = context;
    }

    public void onLaunch() {
        SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        long count = preferences.getLong("launch_count", 0) + 1;
        SharedPreferences.Editor editor = preferences.edit().putLong("launch_count", count);
        // E.g. the fifth launch gives count 5, so it asks unless asked is already set.
        boolean ask = count >= LAUNCHES_UNTIL_PROMPT && !preferences.getBoolean("asked", false);
        if (ask) {
            editor.putBoolean("asked", true);
        }
        editor.apply();
        if (ask) {
            // The context must be an Activity, because the dialog and the store button's cast both
            // need one.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.rate_title)
                    .setPositiveButton(R.string.rate_button, (dialog, which) ->
                            AppUtils.openStorePage((Activity) context, "id=" + context.getPackageName()))
                    .setNegativeButton(R.string.rate_later, null)
                    .show();
        }
    }
}
