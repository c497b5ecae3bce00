/*
 * Runs after a photo's main file has downloaded. When the item has a non-empty preview path, that
 * path is downloaded too, chaining into PhotoReadyCallback. Otherwise the editor opens at once
 * with the downloaded file.
 */
package com.cyrira.lovecard;

import core.app.common.DownloadListener;

class PhotoDownloadCallback implements DownloadListener {
    final PhotoItemClickListener listener;
    final String previewPath;

    PhotoDownloadCallback(PhotoItemClickListener listener, String previewPath) {
        this.listener = listener;
        this.previewPath = previewPath;
    }

    @Override
    public void onDownloaded(String dest_path) {
        if (previewPath != null && !previewPath.equals("")) {
            listener.activity.downloadFile(previewPath, new PhotoReadyCallback(this, dest_path));
        }
        else {
            listener.activity.openMainWithPhoto(listener.folderName, dest_path);
        }
    }
}
