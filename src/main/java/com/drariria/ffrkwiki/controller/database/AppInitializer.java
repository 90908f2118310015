/*
 * Runs the database download off the main thread, then installs the four language database files
 * into the app's database directory. doInBackground forces a download of all databases through
 * DbDownloadWorker. It then copies the unzipped download over each database path, or the bundled
 * asset when a file or the whole download is missing. Worker progress reaches the listener's
 * onDownloadStart on the UI thread, and onSuccess is called when the task ends, whatever the
 * download result.
 */
package com.drariria.ffrkwiki.controller.database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drariria.ffrkwiki.util.FileManager;

import java.io.File;

public class AppInitializer extends AsyncTask<Void, Void, Void> {
    public interface Listener {
        void onDownloadStart();
        void onSuccess();
    }

    private Context mContext;
    private Listener mListener;

    public AppInitializer(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... param) {
        DbDownloadWorker worker = new DbDownloadWorker();

        worker.registerProgressListener(new DbDownloadWorker.ProgressListener() {
            // publishProgress routes each worker update to onProgressUpdate on the UI thread, so
            // onDownloadStart can fire more than once.
            @Override public void onProgressUpdated() { publishProgress(); }
        });

        // Force download all DBs
        worker.forceDownloadAll(true);

        DbDownloadWorker.Result res = worker.dispatchCheckAndDownload();

        Log.e("DbDownloadWorker", "RES: " + res.code + " MSG: " + res.message);

        // 3000: download succeeded, 2000: download failed
        if (res.code == DbDownloadWorker.Result.MSG_DOWNLOAD_COMPLETED) {
            onDownloadSuccess();
        } else if (res.code == DbDownloadWorker.Result.MSG_DOWNLOAD_ERROR) {
            onDownloadError();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... param) {
        super.onProgressUpdate(param);

        if (mListener != null)
            mListener.onDownloadStart();
    }

    @Override
    protected void onPostExecute(Void res) {
        super.onPostExecute(res);

        if (mListener != null)
            mListener.onSuccess();
    }

    public void onDownloadSuccess() {
        File unzippedFolder = FileManager.UNZIPPED_PATH;
        String[] filenames = {"jp_ffrk", "en_ffrk", "es_ffrk", "fr_ffrk"};

        // Try import DB files
        for (int i = 0; i < filenames.length; i++) {
            File unzippedFile = new File(unzippedFolder + "/" + filenames[i]);

            try {

                if (!unzippedFile.exists()) {
                    // A file absent from the download falls back to the copy bundled under the
                    // dbs/ asset folder.
                    FileManager.copyFromAssets(mContext,
                            getDbAssetsPath(filenames[i]),
                            mContext.getDatabasePath(filenames[i]).getAbsolutePath());
                } else {
                    FileManager.copyFromStorage(unzippedFile.getAbsolutePath(), mContext.getDatabasePath(filenames[i]).getAbsolutePath());

                    // Delete the unzipped copy
                    unzippedFile.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onDownloadError() {
        String[] filenames = {"jp_ffrk", "en_ffrk", "es_ffrk", "fr_ffrk"};

        // Download failed, copy DB files from assets
        for (int i = 0; i < filenames.length; i++) {
            try {
                FileManager.copyFromAssets(mContext, getDbAssetsPath(filenames[i]), mContext.getDatabasePath(filenames[i]).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String getDbAssetsPath(String filename) {
        return "dbs/" + filename;
    }

}
