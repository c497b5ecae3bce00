/*
 * Downloads one URL in the background behind a modal progress dialog. The file goes under the
 * app's external files directory when external storage is available, and under internal files
 * otherwise. onPreExecute shows the dialog. doInBackground copies the stream to the file and
 * returns its path, or null on failure. onPostExecute then dismisses the dialog and calls the
 * callback only on success; the callback itself receives no path.
 */
package com.cyrira.lovecard;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import core.app.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, String, String>
{
    /**
     * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs those two in that
     * order on the UI thread.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private String fileName;
    private DownloadCallback callback;

    public FileDownloadTask(Context context, String fileName, DownloadCallback callback)
    {
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params)
    {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try
        {
            System.out.println("Downloading");
            // Only the first parameter is read, as the URL.
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.getContentLength();
            // Reads through an 8192-byte buffer over the URL's own stream.
            input = new BufferedInputStream(url.openStream(), 8192);
            File f;
            if (FileUtil.isExternalStorageAvailable())
            {
                // The local name comes from FileUtil.localName on the name given to the
                // constructor, not from the URL.
                f = new File(context.getExternalFilesDir(null), FileUtil.localName(fileName));
            }
            else {
                f = new File(context.getFilesDir(), FileUtil.localName(fileName));
            }
            output = new FileOutputStream(f);
            byte data[] = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream; FileOutputStream
            // truncates any existing file of that name first.
            while ((count = input.read(data)) != -1)
            {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return f.getPath();
        }
        catch (Exception e) {
            // A failed download closes what it opened and returns null, so no callback runs.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            }
            catch (Exception ignored) {}
        }
        return null;
    }

    protected void onPostExecute(String filePath)
    {
        System.out.println("Downloaded");

        // The cast requires the task to be built with a BaseActivity; the dialog is dismissed only
        // while that activity is not finishing.
        if (!((BaseActivity)context).isFinishing()) {
            progressDialog.dismiss();
        }
        if (callback != null && filePath != null) {
            callback.onDownloadFinished();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        System.out.println("Starting download");
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading... Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public interface DownloadCallback {
        public void onDownloadFinished();

    }

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }
}
