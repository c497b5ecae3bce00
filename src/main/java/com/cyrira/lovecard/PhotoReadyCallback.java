/*
 * Last step of the photo download chain: once the preview has arrived, it opens the editor with
 * the main file's path kept from the first download, not with the preview's path.
 */
package com.cyrira.lovecard;

import core.app.common.DownloadListener;

class PhotoReadyCallback implements DownloadListener {
    final PhotoDownloadCallback callback;
    final String downloadedPath;

    PhotoReadyCallback(PhotoDownloadCallback callback, String downloadedPath) {
        this.callback = callback;
        this.downloadedPath = downloadedPath;
    }

    @Override
    public void onDownloaded(String dest_path) {
        callback.listener.activity.openMainWithPhoto(callback.listener.folderName, downloadedPath);
    }
}
