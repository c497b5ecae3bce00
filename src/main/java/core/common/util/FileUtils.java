/*
 * Lists a folder's regular files as paths, newest first, and takes file names from paths.
 */
package core.common.util;

import core.app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {
    public static boolean hasFiles(String folder) {
        return !listFiles(folder).isEmpty();
    }

    /**
     * The folder's files as paths, newest first.
     */
    public static ArrayList<String> listFiles(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        // Keeps files and skips subfolders; listFiles gives null for a missing or unreadable
        // folder, and that case returns an empty list.
        File[] files = new File(folder).listFiles(File::isFile);
        if (files == null) {
            return paths;
        }
        // Compares b before a so that later modification times come first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    public static String getFileName(String path) {
        return FileUtil.nameFromPath(path);
    }
}
