/*
 * Exercises the database download path against a local UpdateHost that serves zipped databases at
 * a chosen version and password. AppInitializer handles the first start and reports through its
 * Listener. DbDownloadWorker.dispatchCheckAndDownload is called directly to inspect its error
 * results. DbUpdater runs the background check, which only unpacks a newer version into
 * FileManager.UNZIPPED_PATH; the next SplashActivity start installs it.
 */
package com.drariria.ffrkwiki.controller.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.activity.SplashActivity;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import updatehost.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private UpdateHost host;
    /**
     * Set by the AppInitializer listener in firstStart; JUnit builds a new instance for each test,
     * so both start false.
     */
    private boolean started;
    private boolean finished;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TranslationHelper.load();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Writes fixture databases at version into a fresh temporary folder and serves them zipped
     * under secretCode. Any running host is stopped first, so one test can publish twice, as the
     * background update test does with versions 1 and 2.
     */
    private void publish(int version, String secretCode) throws Exception {
        File published = folder.newFolder();
        TestData.writeDatabases(published, version);
        if (host != null) {
            host.stop();
        }
        host = new UpdateHost(published, secretCode);
        host.start();
    }

    private void firstStart() throws Exception {
        new AppInitializer(app, new AppInitializer.Listener() {
            @Override
            public void onDownloadStart() {
                started = true;
            }

            @Override
            public void onSuccess() {
                finished = true;
            }
        }).execute().get();
        TestData.idle();
    }

    private void assertInstalledVersion(int version) {
        for (String lang : TestData.LANGS) {
            assertEquals(lang, version, DbController.getDatabaseVersion(lang + "_ffrk"));
        }
    }

    @Test
    public void firstStartInstallsThePublishedDatabases() throws Exception {
        publish(5, app.getString(R.string.secret_code));
        firstStart();
        assertTrue(started);
        assertTrue(finished);
        assertInstalledVersion(5);
        // Once the databases are installed, the unpacked en_ffrk copy must no longer sit in
        // UNZIPPED_PATH.
        assertFalse(new File(FileManager.UNZIPPED_PATH, "en_ffrk").exists());
    }

    @Test
    public void firstStartWithoutUpdateHostInstallsTheBundledDatabases() throws Exception {
        firstStart();
        assertTrue(finished);
        // No host is started here, so what gets installed is the version 1 set that the app
        // carries itself.
        assertInstalledVersion(1);
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        publish(5, app.getString(R.string.secret_code));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline even though a host is
        // published.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DbDownloadWorker.Result result = new DbDownloadWorker().dispatchCheckAndDownload();
        assertEquals(DbDownloadWorker.Result.MSG_DOWNLOAD_ERROR, result.code);
        assertEquals("No network", result.message);
    }

    @Test
    public void aWebPageInPlaceOfTheUpdateInfoIsAnError() throws Exception {
        // Serves an HTML page with status 200, like a network sign-in page, where the update info
        // is expected; the worker must report an error instead of treating the page as data.
        HttpServer server = TestData.serve(exchange -> {
            byte[] page = "<html><body>Sign in to this network</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        try {
            DbDownloadWorker.Result result = new DbDownloadWorker().dispatchCheckAndDownload();
            assertEquals(DbDownloadWorker.Result.MSG_DOWNLOAD_ERROR, result.code);
        } finally {
            TestData.stopServing(server);
        }
    }

    @Test
    public void zipUnderAnotherPasswordIsAnError() throws Exception {
        // The zip is written under a password other than the app's R.string.secret_code, so
        // unpacking fails and no partial jp_ffrk may stay behind.
        publish(5, "another secret");
        DbDownloadWorker.Result result = new DbDownloadWorker().dispatchCheckAndDownload();
        assertEquals(DbDownloadWorker.Result.MSG_DOWNLOAD_ERROR, result.code);
        assertTrue(result.message, result.message.startsWith("File corrupted"));
        assertFalse(new File(FileManager.UNZIPPED_PATH, "jp_ffrk").exists());
    }

    @Test
    public void backgroundUpdateReportsOnlyANewerVersionAndTheNextStartInstallsIt() throws Exception {
        // Installs version 1 first, which gives the background check a version to compare against.
        TestData.installDatabases();
        final boolean[] reported = new boolean[1];
        DbUpdater.Listener listener = new DbUpdater.Listener() {
            @Override
            public void onDownloadUpdateSuccess() {
                reported[0] = true;
            }
        };

        publish(1, app.getString(R.string.secret_code));
        DbUpdater same = new DbUpdater();
        same.setListener(listener);
        // Publishing the installed version again must not be reported as an update.
        same.execute().get();
        TestData.idle();
        assertFalse(reported[0]);

        publish(2, app.getString(R.string.secret_code));
        DbUpdater newer = new DbUpdater();
        newer.setListener(listener);
        newer.execute().get();
        TestData.idle();
        assertTrue(reported[0]);
        // A newer version is only unpacked in the background: the installed files stay at 1 while
        // the unpacked copies wait in UNZIPPED_PATH.
        assertInstalledVersion(1);
        for (String lang : TestData.LANGS) {
            assertTrue(new File(FileManager.UNZIPPED_PATH, lang + "_ffrk").exists());
        }

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait needs both conditions for es_ffrk: the unpacked copy removed and the installed
        // file at version 2. The final check then covers every language.
        TestData.waitFor(() -> !new File(FileManager.UNZIPPED_PATH, "es_ffrk").exists()
                && DbController.getDatabaseVersion("es_ffrk") == 2);
        assertInstalledVersion(2);
    }
}
