package core.app.util;

import android.os.Environment;

public class FileUtil {
    /**
     * The part after the last slash, e.g. "a/b/c.png" gives "c.png".
     */
    public static String nameFromPath(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A file name for a downloaded address, kept apart per address: every character outside
     * letters, digits, '.', '-' and '_' becomes '_'.
     */
    public static String localName(String fileName) {
        return fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
