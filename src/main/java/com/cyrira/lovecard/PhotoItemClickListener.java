/*
 * Handles taps in SelectPhotoActivity's grid. The add-more tile asks for another batch, titled
 * with the current screen title. Other items are logged as frame uses. Bundled assets open
 * directly; anything else is downloaded through PhotoDownloadCallback, which also fetches any
 * preview before the editor opens.
 */
package com.cyrira.lovecard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import core.app.common.MediaItem;
import core.app.util.FileUtil;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;
    final ArrayList<MediaItem> items;
    final String folderName;

    PhotoItemClickListener(SelectPhotoActivity activity, ArrayList<MediaItem> items, String folderName) {
        this.activity = activity;
        this.items = items;
        this.folderName = folderName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtTitle = activity.findViewById(R.id.txtTitle);
        if (items.get(position).path.equals("file:///android_asset/Shape/btn_addmore.png"))
        {
            // The title text is formatted into the reward dialog's label, and activity.photos
            // supplies the full list to take the next batch from.
            activity.loadMorePhotos(folderName, txtTitle.getText().toString(), activity.photos);

            return;
        }
        String selectedUri = items.get(position).path;
        String previewUri = items.get(position).preview;

        activity.logEvent("use_sticker", "frame", FileUtil.nameFromPath(selectedUri));

        if (selectedUri.contains("file:///android_asset")) {
            activity.openMainWithPhoto(folderName, selectedUri);
        }
        else {
            // previewUri may be null or empty, in which case PhotoDownloadCallback opens the
            // editor after this single download.
            activity.downloadFile(selectedUri, new PhotoDownloadCallback(this, previewUri));
        }
    }
}
