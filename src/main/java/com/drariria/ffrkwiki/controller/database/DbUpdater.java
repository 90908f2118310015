/*
 * Runs one DbDownloadWorker check on a background thread, then, on the main thread, calls the
 * listener only when the worker reported installed archives (code MSG_DOWNLOAD_COMPLETED with
 * message "1"). No-update and error results end with just a log line.
 */
package com.drariria.ffrkwiki.controller.database;

import android.os.AsyncTask;
import android.util.Log;

public class DbUpdater extends AsyncTask<Void, Void, Void> {

    public interface Listener {
        void onDownloadUpdateSuccess();
    }

    private Listener mListener;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    private boolean success = false;

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        DbDownloadWorker worker = new DbDownloadWorker();

        DbDownloadWorker.Result res = worker.dispatchCheckAndDownload();
        Log.e("DbDownloadWorker", "RES: " + res.code + " MSG: " + res.message);
        if (res.code == DbDownloadWorker.Result.MSG_DOWNLOAD_COMPLETED) {
            if (getInt(res.message) > 0) {
                success = true;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (success && mListener != null) {
            mListener.onDownloadUpdateSuccess();
        }
    }

    /**
     * Returns 0 for null or non-numeric text, so only a positive number counts as installed
     * archives.
     */
    private int getInt(String val) {
        int valInt = 0;
        try {
            valInt = Integer.parseInt(val);
        } catch (Exception e) {

        }
        return valInt;
    }
}
