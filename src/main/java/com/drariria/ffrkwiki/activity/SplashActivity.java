/*
 * Decides at startup whether the app's four language databases need downloading or only moving
 * into place, then opens the main screen. onCreate checks the database path for all four names.
 * When every one is present, DbCopier moves any unzipped copies over them on a background thread.
 * Otherwise AppInitializer runs and reports back through its listener. Both routes end in
 * gotoMainScreen, which finishes this activity before starting MainActivity.
 */
package com.drariria.ffrkwiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.AppInitializer;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

import java.io.File;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TranslationHelper.load();

        // These checks on the unzip folder only feed the log line below; the four flags are then
        // reused for the database-path checks.
        boolean jpExist = isDownloadedDbFileExisting("jp_ffrk");
        boolean enExist = isDownloadedDbFileExisting("en_ffrk");
        boolean frExist = isDownloadedDbFileExisting("fr_ffrk");
        boolean esExist = isDownloadedDbFileExisting("es_ffrk");

        Log.v("TAG", "Local existing: " + (jpExist && enExist && frExist && esExist));

        jpExist = isDatabaseExisting("jp_ffrk");
        enExist = isDatabaseExisting("en_ffrk");
        frExist = isDatabaseExisting("fr_ffrk");
        esExist = isDatabaseExisting("es_ffrk");

        Log.v("TAG", "DB existing: " + (jpExist && enExist && frExist && esExist));

        // The copier runs only when all four databases already exist in the database path; a
        // single missing one sends the app to AppInitializer instead.
        if (jpExist && enExist && frExist && esExist) {
            new DbCopier().execute();
        } else {
            new AppInitializer(this, new AppInitializer.Listener() {
                @Override
                public void onDownloadStart() {
                    ((TextView) findViewById(R.id.tv_progress)).setText("Downloading...");
                }

                @Override
                public void onSuccess() {
                    // Navigation happens only on success; no failure callback is overridden here.
                    gotoMainScreen();
                }

            }).execute();
        }
    }

    /**
     * Finishing first keeps the splash out of the back stack, so Back from MainActivity leaves the
     * app.
     */
    private void gotoMainScreen() {
        finish();

        Intent iMain = new Intent(this, MainActivity.class);
        startActivity(iMain);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The override applies the immediate fade pair to every activity this one starts,
        // including the one started by gotoMainScreen.
        overridePendingTransition(R.anim.fade_in_immediately, R.anim.fade_out_immediately);
    }

    private boolean isDatabaseExisting(String dbName) {
        return getDatabasePath(dbName).exists();
    }

    private boolean isDownloadedDbFileExisting(String dbName) {
        File f = new File(FileManager.UNZIPPED_PATH.getAbsolutePath() + "/" + dbName);
        return f.exists();
    }

    private class DbCopier extends AsyncTask<Void, Void, Boolean> {
        private static final String TAG = "DbCopier";

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Moves the unzipped database files into the app's database path.

            final File DB_FOLDER = FileManager.UNZIPPED_PATH;
            // These are the same four names onCreate checks, in a different order; the order does
            // not affect the result.
            final String[] DBs = {"jp_ffrk", "en_ffrk", "es_ffrk", "fr_ffrk"};

            boolean result; // We will get the final result from here

            // Each file that exists in the unzip folder is copied into the database path and then
            // deleted. A failure is printed and the loop goes on with the next name, so one bad
            // file does not stop the others.
            for (int i = 0; i < DBs.length; i++) {
                File f = new File(DB_FOLDER + "/" + DBs[i]);

                try {
                    if (f.exists()) {
                        FileManager.copyFromStorage(f.getAbsolutePath(), getDatabasePath(DBs[i]).getAbsolutePath());
                        f.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // The background thread waits two seconds after copying and before the final
                // check.
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // Get the final answer
            result = isDatabaseExisting("en_ffrk") &&
                    isDatabaseExisting("jp_ffrk") &&
                    isDatabaseExisting("fr_ffrk") &&
                    isDatabaseExisting("es_ffrk");

            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            Log.v(TAG, "Result: " + aBoolean);
            super.onPostExecute(aBoolean);

            // A false result leaves the user on the splash screen, because nothing else is
            // started.
            if (aBoolean) {
                gotoMainScreen();
            }
        }
    }
}
