/*
 * Handles taps in a category's thumbnail grid. The add-more tile asks the activity for another
 * batch of the full list. Any other item is first logged as a frame or card use. It then opens
 * directly if it is a bundled asset; otherwise it is downloaded, and CategoryDownloadCallback
 * opens the editor afterwards.
 */
package com.cyrira.lovecard;

import android.view.View;
import android.widget.AdapterView;

import core.app.common.Category;
import core.app.common.MediaItem;
import core.app.util.FileUtil;

import java.util.ArrayList;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCategoryPhotoActivity activity;
    final ArrayList<MediaItem> items;
    final Category category;
    final ArrayList<MediaItem> allItems;
    final String folderName;

    CategoryItemClickListener(SelectCategoryPhotoActivity activity, ArrayList<MediaItem> items, Category category, ArrayList<MediaItem> allItems, String folderName) {
        this.activity = activity;
        this.items = items;
        this.category = category;
        this.allItems = allItems;
        this.folderName = folderName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add-more tile is recognised only by its asset path, which showCategoryPhotos gives
        // it.
        if (items.get(position).path.equals("file:///android_asset/Shape/btn_addmore.png"))
        {
            activity.loadMorePhotos(category, allItems, false, null);
            return;
        }
        String selectedUri = items.get(position).path;

        // PhotoStyle 0 is logged as a frame and any other value as a card; the launching intent
        // must carry extras, since getInt is called on them directly.
        if (activity.getIntent().getExtras().getInt("PhotoStyle") == 0) {
            activity.logEvent("use_sticker", "frame", FileUtil.nameFromPath(selectedUri));
        }
        else {
            activity.logEvent("use_sticker", "card", FileUtil.nameFromPath(selectedUri));
        }

        // Paths under the asset root are packaged with the app and need no download.
        if (selectedUri.contains("file:///android_asset")) {
            activity.openMainWithCategory(folderName, selectedUri, category);
        }
        else {
            activity.downloadFile(selectedUri, new CategoryDownloadCallback(this));
        }
    }
}
