// Stand-in for the app's database update server (http://updates.example/ffrkwiki/): a local HTTP
// server that the JVM's http proxy settings route the app's requests to.
package updatehost;

import com.drariria.ffrkwiki.util.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Publishes a folder holding the SQLite databases jp_ffrk, en_ffrk, fr_ffrk and es_ffrk.
 * update.json always names all four; a missing database has version 0 and its zip answers 404.
 * Any other path serves the file at that path inside the folder.
 */
public class UpdateHost {
    private static final String BASE_URL = "http://updates.example/ffrkwiki/";
    private static final String[] LANGS = {"jp", "en", "fr", "es"};

    private final File mFolder;
    private final String mSecretCode;
    private HttpServer mServer;
    private File mTempDir;
    private String mDate;

    public UpdateHost(File folder, String secretCode) {
        mFolder = folder;
        mSecretCode = secretCode;
    }

    /**
     * Starts on 127.0.0.1 at a free port and sets http.proxyHost and http.proxyPort to it. The
     * date in update.json, and so the zip password, is today as yyyyMMdd, fixed at start.
     */
    public void start() throws IOException {
        mDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        mTempDir = Files.createTempDirectory("updatehost").toFile();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        if (mTempDir != null) {
            File[] files = mTempDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            mTempDir.delete();
            mTempDir = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Proxy requests carry an absolute URI, so only its path is used.
        String path = exchange.getRequestURI().getPath();
        try {
            if ("/ffrkwiki/update.json".equals(path)) {
                send(exchange, updateJson().getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (String lang : LANGS) {
                if (("/ffrkwiki/" + lang + "_ffrk.zip").equals(path)) {
                    File db = new File(mFolder, lang + "_ffrk");
                    if (db.isFile()) {
                        send(exchange, zip(db));
                    } else {
                        send(exchange, null);
                    }
                    return;
                }
            }
            File file = new File(mFolder, path).getCanonicalFile();
            boolean inside = file.getPath().startsWith(mFolder.getCanonicalPath() + File.separator);
            send(exchange, inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        } catch (Exception e) {
            if (exchange.getResponseCode() == -1) {
                exchange.sendResponseHeaders(500, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Written without any backslash, since the app strips them before parsing.
     */
    private String updateJson() throws IOException {
        StringBuilder sb = new StringBuilder("{");
        for (String lang : LANGS) {
            sb.append('"').append(lang).append("Version\":")
                    .append(userVersion(new File(mFolder, lang + "_ffrk"))).append(',');
            sb.append('"').append(lang).append("URL\":\"")
                    .append(BASE_URL).append(lang).append("_ffrk.zip\",");
        }
        sb.append("\"langVersion\":0,\"date\":\"").append(mDate).append("\"}");
        return sb.toString();
    }

    /**
     * SQLite keeps PRAGMA user_version as a big-endian int at byte 60 of the file header.
     */
    private static int userVersion(File db) throws IOException {
        if (!db.isFile() || db.length() < 64) {
            return 0;
        }
        try (RandomAccessFile raf = new RandomAccessFile(db, "r")) {
            raf.seek(60);
            return raf.readInt();
        }
    }

    /**
     * Zips the database at the zip's root, encrypted with the password the app derives.
     */
    private byte[] zip(File db) throws Exception {
        File zipFile = new File(mTempDir, db.getName() + "-" + System.nanoTime() + ".zip");
        try {
            ZipParameters params = new ZipParameters();
            params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            params.setEncryptFiles(true);
            params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            params.setPassword(Util.md5(mSecretCode + mDate));
            new ZipFile(zipFile).addFile(db, params);
            return Files.readAllBytes(zipFile.toPath());
        } finally {
            zipFile.delete();
        }
    }

    /**
     * Null answers 404.
     */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
