/*
 * Saves the card off the UI thread behind a progress dialog that is created with the task.
 * Afterwards it dismisses the dialog if it is still showing and tells the activity through
 * onCardSaved. MainActivity.saveCard therefore runs on a background thread.
 */
package com.cyrira.lovecard;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class SaveCardTask extends AsyncTask<Void, Void, Void>
{
    private ProgressDialog progressDialog;
    private MainActivity activity;

    public SaveCardTask(MainActivity activity)
    {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        activity.saveCard();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.onCardSaved();
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Saving... Please wait.");
        progressDialog.show();
    }
}
