/*
 * Keeps one lazily created FFRKDatabaseConnection per supported language (Japanese, English,
 * French and Spanish) inside a process-wide singleton, and hands out their SQLiteDatabase objects.
 * Callers pair openDatabase with close for the same Lang, or use the no-argument pair, which both
 * resolve to the current server's default language. getDbNameOfLang maps a language to the
 * database name the connections use, which other code turns into a file path. getDatabaseVersion
 * reads a database file's user_version with its own short-lived handle instead of a cached
 * connection.
 */
package com.drariria.ffrkwiki.controller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;

public class DbController {
    private static final String TAG = "DbController";

    public static final String DB_NAME_JP = "jp_ffrk";
    public static final String DB_NAME_EN = "en_ffrk";
    public static final String DB_NAME_FR = "fr_ffrk";
    public static final String DB_NAME_ES = "es_ffrk";

	public static final String TABLE_DUNGEON = "tbl_dungeon";
	public static final String TABLE_CHARACTER = "tbl_character";
    public static final String TABLE_ORB = "tbl_orb";
    public static final String TABLE_EQUIPMENT = "tbl_equipment";
    public static final String TABLE_SOUL_BREAK = "tbl_soul_break";
    public static final String TABLE_ABILITY = "tbl_ability";

	/**
	 * Each field stays null until openDatabase is first called for its language; close does not
	 * clear it, so the same connection object is reused.
	 */
	private FFRKDatabaseConnection mEnDbCon;
    private FFRKDatabaseConnection mJpDbCon;
    private FFRKDatabaseConnection mFrDbCon;
    private FFRKDatabaseConnection mEsDbCon;

	// Singleton
	private static DbController instance;

	private DbController() {
	}

	
	/**
	 * Synchronized so that concurrent first calls cannot create two controllers with separate
	 * connection sets.
	 */
	public static final synchronized DbController getInstance() {
		if (DbController.instance == null) {
            DbController.instance = new DbController();
        }
		return DbController.instance;
	}

    public SQLiteDatabase openDatabase() throws SQLiteException {
        return openDatabase(PreferenceHelper.getServer().getDefaultLanguage());
    }

    public void close() {
        Lang lang = PreferenceHelper.getServer().getDefaultLanguage();
        close(lang);
    }

	/**
	 * Synchronized so the lazy creation of a connection cannot happen twice for one language. An
	 * unsupported Lang throws here, while close and getDbNameOfLang fall back to English instead.
	 */
	public synchronized SQLiteDatabase openDatabase(Lang lang) throws SQLiteException {
		FFRKDatabaseConnection instance;

        switch (lang) {
            case Japanese:
                if(mJpDbCon == null) {
                    mJpDbCon = new FFRKDatabaseConnection(DB_NAME_JP);
                }
                instance = mJpDbCon;
                break;

            case English:
                if (mEnDbCon == null) {
                    mEnDbCon = new FFRKDatabaseConnection(DB_NAME_EN);
                }
                instance = mEnDbCon;
                break;

            case French:
                if (mFrDbCon == null) {
                    mFrDbCon = new FFRKDatabaseConnection(DB_NAME_FR);
                }
                instance = mFrDbCon;
                break;

            case Spanish:
                if (mEsDbCon == null) {
                    mEsDbCon = new FFRKDatabaseConnection(DB_NAME_ES);
                }
                instance = mEsDbCon;
                break;

            default:
                throw new UnsupportedOperationException("No DB with lang="+lang.getName());
        }

		return instance.open();
	}

    /**
     * Closing a language that was never opened does nothing, because its field is still null.
     */
    public synchronized void close(Lang lang) {
        FFRKDatabaseConnection instance;

        switch (lang) {
            case Japanese:
                instance = mJpDbCon;
                break;

            case English:
                instance = mEnDbCon;
                break;

            case French:
                instance = mFrDbCon;
                break;

            case Spanish:
                instance = mEsDbCon;
                break;

            // Any other language closes the English connection, the same fallback getDbNameOfLang
            // uses.
            default:
                instance = mEnDbCon;
                break;
        }

        if (instance != null) {
            instance.close();
        }
    }

    public static String getDbNameOfLang(Lang lang) {
        String nameDb;
        switch (lang) {
            case Japanese:
                nameDb = DbController.DB_NAME_JP;
                break;

            case English:
                nameDb = DbController.DB_NAME_EN;
                break;

            case French:
                nameDb = DbController.DB_NAME_FR;
                break;

            case Spanish:
                nameDb = DbController.DB_NAME_ES;
                break;

            default:
                nameDb = DbController.DB_NAME_EN;
                break;
        }

        return nameDb;
    }

    public static int getDatabaseVersion(String dbName) {
        int version = -1;

        Context context = FFRKApplication.getInstance();
        String path = context.getDatabasePath(dbName).getAbsolutePath();

        File dbFile = new File(path);

        if(dbFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery("PRAGMA user_version", null);

            if (cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        }

        return version;
    }
}
