/*
 * Receives the local path that downloadFile chose for the downloaded file.
 */
package core.app.common;

public interface DownloadListener {
    void onDownloaded(String dest_path);
}
