/*
 * Finishes a tap on a category item once its remote file has downloaded, by opening the editor
 * with the stored folder name, the local file path and the category.
 */
package com.cyrira.lovecard;

import core.app.common.DownloadListener;

class CategoryDownloadCallback implements DownloadListener {
    final CategoryItemClickListener listener;

    CategoryDownloadCallback(CategoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloaded(String dest_path) {
        listener.activity.openMainWithCategory(listener.folderName, dest_path, listener.category);
    }
}
