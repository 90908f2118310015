package com.drariria.ffrkwiki;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Test databases (the app's schema plus the rows of src/test/resources/fixture*.sql) and waiting
 * on the main looper.
 */
public final class TestData {

    public static final String[] LANGS = {"jp", "en", "fr", "es"};

    private TestData() {
    }

    /**
     * Writes jp_ffrk, en_ffrk, fr_ffrk and es_ffrk into dir, each with the given user_version.
     */
    public static void writeDatabases(File dir, int version) throws IOException {
        List<String> schema = statements(read("db/schema.sql")).get("en");
        Map<String, List<String>> rows = new HashMap<>();
        File[] fixtures = new File("src/test/resources").listFiles();
        Arrays.sort(fixtures);
        for (File fixture : fixtures) {
            if (fixture.getName().startsWith("fixture")) {
                for (Map.Entry<String, List<String>> entry : statements(read(fixture.getPath())).entrySet()) {
                    if (!rows.containsKey(entry.getKey())) {
                        rows.put(entry.getKey(), new ArrayList<String>());
                    }
                    rows.get(entry.getKey()).addAll(entry.getValue());
                }
            }
        }
        dir.mkdirs();
        for (String lang : LANGS) {
            File file = new File(dir, lang + "_ffrk");
            file.delete();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            for (String sql : schema) {
                db.execSQL(sql);
            }
            if (rows.containsKey(lang)) {
                for (String sql : rows.get(lang)) {
                    db.execSQL(sql);
                }
            }
            db.setVersion(version);
            db.close();
        }
    }

    /**
     * Installs the test databases where the app opens them.
     */
    public static void installDatabases() throws IOException {
        writeDatabases(RuntimeEnvironment.getApplication().getDatabasePath("en_ffrk").getParentFile(), 1);
    }

    /**
     * Starts the main screen as the splash screen leaves it: translations loaded, databases in place.
     */
    public static ActivityController<MainActivity> startMain() throws Exception {
        // The broadcast manager and the picked page language are static: without a reset, receivers
        // of an earlier test's screens would still get this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        MainActivity.sCustomLanguage = "en";
        installDatabases();
        TranslationHelper.load();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Opens a screen as a user does from a list: the home icon opens the side menu, then the entry
     * with this id is picked.
     */
    public static void openFromMenu(MainActivity main, long id) {
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        main.onMenuItemClicked(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Answers the app's http:// requests, sent here through the JVM's proxy settings, each on its
     * own thread; stopServing ends it.
     */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void stopServing(HttpServer server) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * A 48x48 PNG.
     */
    public static byte[] png() throws IOException {
        return Files.readAllBytes(Paths.get("src/main/res/drawable/ic_ab_bg.png"));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while background tasks finish.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * Statements end at a line ending in ';'. "-- db: xx" lines pick the database of the statements
     * that follow (en before any such line); other "--" lines are comments.
     */
    private static Map<String, List<String>> statements(String text) {
        Map<String, List<String>> result = new HashMap<>();
        String lang = "en";
        StringBuilder sql = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.startsWith("-- db: ")) {
                lang = line.substring(7).trim();
            } else if (!line.startsWith("--")) {
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    if (!result.containsKey(lang)) {
                        result.put(lang, new ArrayList<String>());
                    }
                    result.get(lang).add(sql.toString());
                    sql.setLength(0);
                }
            }
        }
        return result;
    }
}
