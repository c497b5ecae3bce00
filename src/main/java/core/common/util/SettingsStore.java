/*
 * Keeps one editor for its whole life, so several putInt calls are batched and reach storage
 * together when save runs.
 */
package core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer settings kept in preferences; putInt is written on save.
 */
public class SettingsStore {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getInt(String key) {
        // An unset key reads as 0, which MainActivity takes as locked or not stored.
        return preferences.getInt(key, 0);
    }

    /**
     * Until save runs, getInt still returns the old value.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void save() {
        editor.apply();
    }
}
