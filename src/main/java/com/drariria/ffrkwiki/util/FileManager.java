/*
 * Sets up the app's storage folders and reads, writes and copies text and binary files from assets
 * or disk. initialize must run first, because it stores the context that getTextFromAssets uses
 * and fills the static folder fields. The read and write helpers swallow I/O errors and return
 * whatever was gathered. The copy helpers throw and leave error handling to the caller, and both
 * hand their opened stream to copy, which closes it.
 */
package com.drariria.ffrkwiki.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileManager {
    /**
     * Each folder field is null until initialize runs, and stays null if its directory could not
     * be created.
     */
    public static File CHARACTER_ICON_PATH;
    public static File CHARACTER_IMAGE_PATH;
    public static File EQUIP_ICON_PATH;
    public static File SOUL_BREAK_PATH;
    public static File ABILITY_PATH;
    public static File ORB_ICON_PATH;
    public static File DOWNLOAD_PATH;
    public static File UNZIPPED_PATH;

    private static Context sContext;

    public static void initialize(Context ctx) {
        sContext = ctx;

        // Media folders go under external app storage when the platform offers it, and fall back
        // to internal storage when getExternalFilesDir returns null.
        File basePath = ctx.getExternalFilesDir(null);
        if (basePath == null) {
            basePath = ctx.getFilesDir();
        }

        CHARACTER_ICON_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "char_icon");
        CHARACTER_IMAGE_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "char_img");
        EQUIP_ICON_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "equipment");
        SOUL_BREAK_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "soulbreak");
        ABILITY_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "ability");
        ORB_ICON_PATH = createFolder(basePath.getAbsolutePath() + File.separator + "orb");
        // The download and unzip folders always live in internal storage.
        DOWNLOAD_PATH = createFolder(ctx.getFilesDir() + File.separator + "download");
        UNZIPPED_PATH = createFolder(ctx.getFilesDir() + File.separator + "unzipped");
    }

    public static String getTextFromAssets(String fileName) {
        // Lines are joined with no separator, so an asset holding "a\nb\n" comes back as "ab"; a
        // missing asset or read error gives the text read so far, possibly empty.
        StringBuffer buff = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    sContext.getAssets().open(fileName), "UTF-8"));
            String temp;
            while ((temp = br.readLine()) != null) buff.append(temp);
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return buff.toString();
    }

    public static String readFileAtPath(String path) {
        StringBuffer buff = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path), "UTF-8"));
            // Newlines are put back only between lines, so a file holding "a\nb\n" returns "a\nb"
            // and the trailing newline is lost; an unreadable path returns what was read before
            // the failure.
            String temp = br.readLine();
            while (temp != null) {
                buff.append(temp);
                temp = br.readLine();

                if (temp != null)
                    buff.append("\n");
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return buff.toString();
    }

    public static void writeFileAtPath(String path, String text) {
        BufferedWriter bw = null;
        try {
            // FileWriter truncates any existing file, so the text replaces the old contents;
            // failures are ignored and the caller gets no signal.
            bw = new BufferedWriter(new FileWriter(new File(path)));
            bw.write(text);
            bw.flush();
        } catch (Exception e) {

        } finally {
            try {
                bw.close();
            } catch (Exception e) {

            }
        }
    }

    public static void copyFromAssets(Context ctx, String fileName,
                                      String outputPath) throws Exception {
        // If the asset cannot be opened, the exception propagates before copy runs and no output
        // file is made.
        InputStream myInput = ctx.getAssets().open(fileName);
        copy(myInput, outputPath);
    }

    public static void copyFromStorage(String inputPath, String outputPath) throws Exception {
        InputStream myInput = new BufferedInputStream(new FileInputStream(new File(inputPath)));
        copy(myInput, outputPath);
    }

    private static void copy(InputStream myInput, String outputPath) throws Exception {
        // Open the output file as the output stream
        File outpurFile = new File(outputPath);
        // Parent folders are created first so createNewFile and FileOutputStream don't fail on a
        // missing directory; outputPath must have a directory part for getParentFile to be
        // non-null.
        if (!outpurFile.getParentFile().exists()) {
            outpurFile.getParentFile().mkdirs();
        }

        BufferedOutputStream myOutput = null;
        try {
            if (!outpurFile.exists()) {
                outpurFile.createNewFile();
            }

            myOutput = new BufferedOutputStream(new FileOutputStream(outpurFile));
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            // The input is closed here even though the caller opened it, so callers must not reuse
            // the stream after copy.
            myInput.close();
            if (myOutput != null) {
                myOutput.close();
            }
        }
    }

    private static File createFolder(String path) {
        File returnVal = new File(path);
        // If a plain file already sits at the path, mkdirs fails and null is returned instead of a
        // folder.
        if (!returnVal.exists() || !returnVal.isDirectory()) {
            if (!returnVal.mkdirs()) {
                returnVal = null;
            }
        }
        return returnVal;
    }
}
