/*
 * Collects each item's preview address in order; items without a preview attribute give null
 * entries.
 */
package core.common.data;

import core.app.common.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewUtils {
    public static ArrayList<String> toPreviewPaths(List<MediaItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            paths.add(item.preview);
        }
        return paths;
    }
}
