/*
 * Checks a remote update descriptor and refreshes up to four local database archives.
 * dispatchCheckAndDownload fetches the JSON descriptor with downloadFile and parses it with Gson.
 * It compares each of the descriptor's four versions with the version DbController reports as
 * installed. It downloads every archive that is newer, or every archive when forced. Only after
 * all downloads succeed does it extract each archive with extractFile, using a password built from
 * a string resource and the descriptor's date. The outcome comes back as a Result, and
 * forceDownloadAll and the progress listener are read during dispatch, so set them first.
 */
package com.drariria.ffrkwiki.controller.database;

import android.text.TextUtils;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.gson.UpdateInfo;
import com.drariria.ffrkwiki.util.Connectivity;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.exception.ZipExceptionConstants;
import net.lingala.zip4j.model.FileHeader;

public class DbDownloadWorker {

    private static final String UPDATE_FILE = "update.json";

    /**
     * Outcome of a check. code is MSG_DOWNLOAD_ERROR or MSG_DOWNLOAD_COMPLETED. On completion,
     * message is "0" when nothing needed updating and "1" when archives were installed; on error
     * it holds a readable reason.
     */
    static class Result {
        public static final int MSG_DOWNLOAD_ERROR = 2000;
        public static final int MSG_DOWNLOAD_COMPLETED = 3000;
        int code;
        String message;

        public Result(int code, String msg) {
            this.code = code;
            this.message = msg;
        }
    }

    /**
     * Called at most once per dispatch, just before the archive downloads begin, and only when at
     * least one database needs updating.
     */
    interface ProgressListener {
        void onProgressUpdated();
    }

    private ProgressListener mProgressListener;

    public void registerProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * When true, all four databases are fetched whatever the installed versions; it defaults to
     * false.
     */
    private boolean shouldDownloadAll;

    public void forceDownloadAll(boolean downloadAll) {
        shouldDownloadAll = downloadAll;
    }

    /**
     * Runs the whole check on the calling thread with blocking network and file I/O, and returns
     * at the first failure; archives extracted before that failure stay extracted.
     */
    public Result dispatchCheckAndDownload() {
        if (!Connectivity.isNetworkAvailable()) {
            return new Result(Result.MSG_DOWNLOAD_ERROR, "No network");
        }

        String path = "http://updates.example/ffrkwiki/" + UPDATE_FILE;
        // downloadFile returns -1 on any failure; a zero-byte descriptor passes this check and is
        // caught by the emptiness check below.
        int ret = downloadFile(path, UPDATE_FILE);
        if (ret == -1) {
            return new Result(Result.MSG_DOWNLOAD_ERROR, "Cannot download " + UPDATE_FILE);
        }

        // read the downloaded update info
        String updatejson = FileManager.readFileAtPath(FileManager.DOWNLOAD_PATH.getAbsolutePath() + "/" + UPDATE_FILE);
        if (TextUtils.isEmpty(updatejson)) {
            return new Result(Result.MSG_DOWNLOAD_ERROR, "Corrupted " + UPDATE_FILE);
        }

        // Strips every backslash before parsing, so an escaped slash such as a\/b becomes a/b; any
        // other backslash escape in a JSON string is lost as well.
        updatejson = updatejson.replace("\\", "");

        // parse the data
        Gson gson = new Gson();
        UpdateInfo updateInfo;
        try {
            updateInfo = gson.fromJson(updatejson, UpdateInfo.class);
        } catch (JsonSyntaxException ex) {
            return new Result(Result.MSG_DOWNLOAD_ERROR, "Corrupted " + UPDATE_FILE);
        }

        // current version
        final int core_res_version = TranslationHelper.getTranslationResources().version;
        int jp_ffrk_version = DbController.getDatabaseVersion("jp_ffrk");
        int en_ffrk_version = DbController.getDatabaseVersion("en_ffrk");
        int fr_ffrk_version = DbController.getDatabaseVersion("fr_ffrk");
        int es_ffrk_version = DbController.getDatabaseVersion("es_ffrk");

        // Indices 0 to 3 mean jp, en, fr and es in oldVersion, newVersion, url and checkdb alike.
        int[] oldVersion = new int[4];
        oldVersion[0] = jp_ffrk_version;
        oldVersion[1] = en_ffrk_version;
        oldVersion[2] = fr_ffrk_version;
        oldVersion[3] = es_ffrk_version;

        int[] newVersion = new int[4];
        String[] url = new String[4];

        newVersion[0] = updateInfo.getJpVersion();
        url[0] = updateInfo.getJpUrl();

        newVersion[1] = updateInfo.getEnVersion();
        url[1] = updateInfo.getEnUrl();

        newVersion[2] = updateInfo.getFrVersion();
        url[2] = updateInfo.getFrUrl();

        newVersion[3] = updateInfo.getEsVersion();
        url[3] = updateInfo.getEsUrl();

        // compare
        boolean[] checkdb = new boolean[4];
        boolean hasupdate = false;

        for (int i = 0; i < 4; i++) {
            // Example: installed en version 5 and descriptor en version 6 mark index 1; equal
            // versions are skipped unless forced.
            if (shouldDownloadAll || newVersion[i] > oldVersion[i]) {
                checkdb[i] = true;
                hasupdate = true;
            }
        }

        if (!hasupdate) {
            return new Result(Result.MSG_DOWNLOAD_COMPLETED, "0");
        }

        // notify progress
        if (mProgressListener != null) {
            mProgressListener.onProgressUpdated();
        }

        // download new database
        for (int i = 0; i < 4; i++) {
            if (checkdb[i]) {
                String subUrl = url[i];
                // The local file name is the URL's last path segment, e.g. a/b/data.zip is saved
                // as data.zip.
                String file = subUrl.substring(subUrl.lastIndexOf("/") + 1);
                int length = downloadFile(url[i], file);
                // Unlike the descriptor check, an empty archive of length 0 counts as a failure
                // here.
                if (length <= 0) {
                    return new Result(Result.MSG_DOWNLOAD_ERROR, "Cannot download " + file);
                }
            }
        }

        // unzip
        String secret = generatePassword(FFRKApplication.getInstance().getString(R.string.secret_code), updateInfo.getDate());

        // One password, the MD5 of the resource string plus the descriptor date, serves every
        // archive; extractFile applies it only to encrypted ones.
        for (int i = 0; i < 4; i++) {
            if (checkdb[i]) {
                String subUrl = url[i];
                String file = subUrl.substring(subUrl.lastIndexOf("/") + 1);

                // The second argument drops the extension, e.g. data.zip gives data, which names
                // the extracted file that extractFile removes if extraction fails.
                int retUnzipCode = extractFile(file, file.substring(0, file.lastIndexOf(".")), secret);

                // Only a successful extraction deletes the downloaded archive; on failure it stays
                // in the download folder.
                if (retUnzipCode == 0) {
                    File f = new File(FileManager.DOWNLOAD_PATH.getAbsolutePath() + "/" + file);
                    if (f.exists()) {
                        f.delete();
                    }
                } else {
                    return new Result(Result.MSG_DOWNLOAD_ERROR, "File corrupted " + file);
                }
            }
        }

        return new Result(Result.MSG_DOWNLOAD_COMPLETED, "1");
    }

    private int downloadFile(String urlString, String dst) {
        int length = -1;

        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }

        BufferedInputStream inStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // The cast holds because createInputStream wraps the connection stream in a
            // BufferedInputStream; null means the server answered 404.
            inStream = (BufferedInputStream) createInputStream(urlString);
            if (inStream != null) {
                outputStream = (BufferedOutputStream) createOutputStreamToDownloadFolder(dst);
                if (outputStream != null) {
                    byte[] buf = new byte[8192];
                    int len = 0;
                    int total = 0;
                    // Copies in 8 KB chunks until read reports end of stream, with total counting
                    // the bytes written.
                    while ((len = inStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                        total += len;
                    }
                    outputStream.flush();
                    outputStream.close();

                    inStream.close();
                    length = total;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception ex) {
            }
        }

        return length;
    }

    /**
     * Returns 0 on success, -2 when zip4j reports a wrong password, and -1 for any other failure,
     * including an entry that would land outside the unzipped folder.
     */
    private int extractFile(String zipToFile, String extractedFile, String secret) {
        int ret = -1;
        try {
            String zipPath = FileManager.DOWNLOAD_PATH.getAbsolutePath() + "/" + zipToFile;
            String unzippedPath = FileManager.UNZIPPED_PATH.getAbsolutePath();

            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(secret);
            }

            // Every entry is checked before anything is written: an entry such as ../x resolves
            // above the unzipped folder and stops the whole extraction before it starts.
            String unzippedCanonical = new File(unzippedPath).getCanonicalPath();
            List fileHeaders = zipFile.getFileHeaders();
            if (fileHeaders != null) {
                for (Object header : fileHeaders) {
                    String entryName = ((FileHeader) header).getFileName();
                    String target = new File(unzippedPath, entryName).getCanonicalPath();
                    if (!target.equals(unzippedCanonical)
                            && !target.startsWith(unzippedCanonical + File.separator)) {
                        return ret;
                    }
                }
            }

            zipFile.extractAll(unzippedPath);

            ret = 0;

        } catch (ZipException ex) {
            ex.printStackTrace();
            // wrong password
            if (ex.getCode() == ZipExceptionConstants.WRONG_PASSWORD) {
                ret = -2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (ret != 0) {
            // A failed extraction can leave an empty file behind, which the next start would install.
            new File(FileManager.UNZIPPED_PATH, extractedFile).delete();
        }
        return ret;
    }

    /**
     * Deterministic, so the same code and date always give the same password string.
     */
    private String generatePassword(String server_secret_code, String root_date) {
        return Util.md5(server_secret_code + root_date);
    }

    /**
     * Opens a connection with 30-second connect and read timeouts and follows redirects. It
     * returns null only for 404; other error statuses make getInputStream throw, and downloadFile
     * catches that.
     */
    private InputStream createInputStream(String urlAddress) throws Exception {
        HttpURLConnection urlConnection = null;

        URL url = new URL(urlAddress);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        urlConnection.setInstanceFollowRedirects(true);

        int responseCode = urlConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return null;
        }

        return new BufferedInputStream(urlConnection.getInputStream());
    }

    /**
     * Returns null when the file is missing and cannot be created. An existing file is opened with
     * FileOutputStream, which truncates it, so a new download replaces the old contents.
     */
    private OutputStream createOutputStreamToDownloadFolder(String filename)
            throws Exception {
        File file = new File(FileManager.DOWNLOAD_PATH.getAbsolutePath() + "/" + filename);
        if (!file.exists()) {
            boolean res = file.createNewFile();
            if (!res) {
                return null;
            }
        }

        return new BufferedOutputStream(new FileOutputStream(file));
    }

}
