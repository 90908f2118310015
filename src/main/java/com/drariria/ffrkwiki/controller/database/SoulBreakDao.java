/*
 * Reads soul break rows from tbl_soul_break and turns them into SoulBreak objects, passing names
 * and effects through Util.normalizeString. getAllSoulBreaks keeps only rows whose target is in a
 * given list. When the chosen language is not the server default, it attaches that language's
 * database as db1 and left-joins it to prefer the translated name. The single-row lookups try the
 * requested language's database and then the default language's, and stop at the first row found.
 * getTranslatedSoulBreakWithId loads the full row from the database opened without a language,
 * then replaces its image, name and effect with localized values.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SoulBreakDao {
	private static final String TBL_SOUL_BREAK = "tbl_soul_break";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String IMAGE = "image";
	private static final String EFFECT = "effect";
	private static final String TARGET = "target";
	private static final String SOUL_GAUGE = "soul_gauge";
	private static final String CHARACTER_ID = "character_id";
	private static final String VIDEO = "video";
	private static final String ADDITIONAL_INFO = "additional_info";

	public static List<SoulBreak> getAllSoulBreaks(List<Integer> types, String columnName, boolean isAsc) {
		DbController dbController = DbController.getInstance();
		List<SoulBreak> result = new ArrayList<SoulBreak>();
		// This join, together with the quotes added in the WHERE clause, turns types [1, 3] into
		// IN ('1','3'). An empty list gives IN ('').
		String typeString = TextUtils.join("','", types);

		// This flag drives both the joined SQL and the attach before the query. They must stay in
		// step, because the joined SQL refers to db1.
		boolean needJoin = 
				PreferenceHelper.getLanguage() != PreferenceHelper.getServer().getDefaultLanguage();
		
		String[] columns = {
				"s1.id", "s1.soul_gauge"
		};

		// The translated and fallback column and the alias are all fixed to name. A missing
		// translation leaves s2.id null after the left join, so the ELSE branch returns s1.name,
		// and the alias lets the parser find the column.
		final String strSelectWithDefault = 
				"(CASE \n" +
				"        WHEN s2.id = s1.id THEN s2.name\n" +
				"        ELSE s1.name\n" +
				"    END) AS name";
		
		String sql = null;
		String nameQueryStatement = null;
		String tableName = TBL_SOUL_BREAK + " s1 ";
		
		if (needJoin) {
			// Prefer the translated name from the attached language database
			nameQueryStatement = strSelectWithDefault;
			tableName = String.format("%s s1 left join db1.%s s2 on s2.id=s1.id", 
					TBL_SOUL_BREAK, TBL_SOUL_BREAK);
		} else {
			nameQueryStatement = "s1.name";
		}
		
		sql = "SELECT " + nameQueryStatement + "," + TextUtils.join(",", columns) + " FROM " + tableName;
		// The filter tests the base table's target, so the join never changes which rows are
		// returned.
		sql += " WHERE s1.target IN ('" + typeString + "') ";
		// Sorting uses the s1 column, so the base-table value sets the order even when the shown
		// name is translated.
		sql += (" ORDER BY " + "s1." + columnName + (isAsc ? " ASC" : " DESC"));

		SQLiteDatabase db = null;
		Cursor c = null;
		boolean attached = false;
		try {
			db = dbController.openDatabase();
			
			if (needJoin) {
				// SQLite ties ATTACH to one connection, so it runs on the same db as the query,
				// after it is opened and before rawQuery.
				String attachQuery = "attach database '"
						+ FFRKApplication.getInstance()
								.getDatabasePath(DbController.getDbNameOfLang(PreferenceHelper.getLanguage()))
								.getAbsolutePath() + "' as db1";
				db.execSQL(attachQuery);
				attached = true;
			}

			c = db.rawQuery(sql, null);
			if (c != null) {
				// With no matching rows, or after an exception, the method returns the empty list
				// it started with.
				if (c.moveToFirst()) {
					result = parseSoulBreakInQueryAll(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			
			if (attached) {
				// Frees the alias db1 for a later attach, also when the query throws.
				db.execSQL("detach database db1");
			}
			
			if (db != null) {
				dbController.close();
			}
		}

		return result;
	}

	public static SoulBreak getTranslatedSoulBreakWithId(String id, Lang language) {
		List<SoulBreak> result = new ArrayList<SoulBreak>();
		SoulBreak sb = null;

		DbController dbController = DbController.getInstance();
		String sql = "select * from " + TBL_SOUL_BREAK + " where id=?";

		try {
			// This first pass fills every field, including target, soul gauge, character id, video
			// and extra info.
			SQLiteDatabase db = dbController.openDatabase();
			Cursor c = db.rawQuery(sql, new String[]{id});
			if (c != null) {
				if (c.moveToFirst()) {
					result = parseSoulBreak(c);
					if (result.size() > 0) {
						sb = result.get(0);
					}
				}
				c.close();
			}
			dbController.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Values come back in the order of the column arguments: index 0 is image, 1 is name and 2
		// is effect.
		String[] soulBreakData = getSoulBreakDataWithId(id, language, 
				IMAGE, NAME, EFFECT);
		
		if (sb != null && soulBreakData != null) {
			sb.setImage(soulBreakData[0]);
			// The localized name and effect are normalized here the same way parseSoulBreak
			// normalizes the first-pass values.
			sb.setName(Util.normalizeString(soulBreakData[1]));
			sb.setEffect(Util.normalizeString(soulBreakData[2]));
		}
		
		return sb;
	}
	
	/**
	 * Returns the given columns for one id as strings, in argument order, or null when neither
	 * language database has the row.
	 */
	public static String[] getSoulBreakDataWithId(String id, Lang language, String... columns) {
		String[] results = new String[columns.length];

		String projection = TextUtils.join(",", columns);
		DbController dbController = DbController.getInstance();
		String sql = "select " + projection + " from " + TBL_SOUL_BREAK + " where id=?";
		boolean gotData = false;
		// Try the requested language first, then the server's default language
		Lang[] languages = {language, PreferenceHelper.getServer().getDefaultLanguage()};
		
		for (int i=0; i<languages.length; i++) {
			try {
				SQLiteDatabase db = dbController.openDatabase(languages[i]);
				Cursor c = db.rawQuery(sql, new String[]{id});
				if (c != null) {
					if (c.moveToFirst()) {
						gotData = true;
						for (int ii=0; ii<columns.length; ii++) {
							// The values are read by position, which matches the joined
							// projection.
							results[ii] = c.getString(ii);
						}
					}
					c.close();
				}
				dbController.close(languages[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An exception in the first language leaves gotData false, so the default language is
			// tried next.
			if (gotData) {
				break;
			}
		}
				
		if (!gotData) {
			results = null;
		}
		
		return results;
	}
	
	/**
	 * Returns the first full row found, trying the requested language first. When language is the
	 * default, the same database is queried twice.
	 */
	public static SoulBreak getSoulBreakWithId(String id, Lang language) {
		SoulBreak sb = null;

		DbController dbController = DbController.getInstance();
		String sql = "select * from "+TBL_SOUL_BREAK+" where id=?";
		// Try the requested language first, then the server's default language
		Lang[] languages = {language, PreferenceHelper.getServer().getDefaultLanguage()};
		
		for (int i=0; i<languages.length; i++) {
			try {
				SQLiteDatabase db = dbController.openDatabase(languages[i]);
				Cursor c = db.rawQuery(sql, new String[]{id});
				if (c != null) {
					if (c.moveToFirst()) {
						List<SoulBreak> result = parseSoulBreak(c);
						if (result.size()>0) {
							sb = result.get(0);
						}
					}
					c.close();
				}
				dbController.close(languages[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sb != null) {
				break;
			}
		}
		
		return sb;
	}
	
    /**
     * The caller must have placed the cursor on its first row. Only id, name and soul gauge are
     * mapped, the columns getAllSoulBreaks selects, and the soul gauge is kept as a string.
     */
    private static final List<SoulBreak> parseSoulBreakInQueryAll(final Cursor c) {
        final int idIndex = c.getColumnIndex(ID);
        final int nameIndex = c.getColumnIndex(NAME);
        final int scIndex = c.getColumnIndex(SOUL_GAUGE);

        List<SoulBreak> results = new ArrayList<SoulBreak>();
        do {
        	SoulBreak sb = new SoulBreak();
        	sb.setId(c.getString(idIndex));
        	sb.setName(Util.normalizeString(c.getString(nameIndex)));
        	sb.setSoulGauge(c.getString(scIndex));
            
        	results.add(sb);
        } while (c.moveToNext());

        return results;
    }
	
    /**
     * Maps a full select * row starting from the caller's first row. Target is read as an int, and
     * all other fields are read as strings.
     */
    private static final List<SoulBreak> parseSoulBreak(final Cursor c) {
        final int idIndex = c.getColumnIndex(ID);
        final int nameIndex = c.getColumnIndex(NAME);
        final int imgIndex = c.getColumnIndex(IMAGE);
        final int effectIndex = c.getColumnIndex(EFFECT);
        final int targetIndex = c.getColumnIndex(TARGET);
        final int scIndex = c.getColumnIndex(SOUL_GAUGE);
        final int cidIndex = c.getColumnIndex(CHARACTER_ID);
        final int videoIndex = c.getColumnIndex(VIDEO);
        final int additionalInfoIndex = c.getColumnIndex(ADDITIONAL_INFO);

        List<SoulBreak> results = new ArrayList<SoulBreak>();
        do {
        	SoulBreak sb = new SoulBreak();

        	sb.setId(c.getString(idIndex));
        	sb.setName(Util.normalizeString(c.getString(nameIndex)));
        	sb.setImage(c.getString(imgIndex));
        	sb.setEffect(Util.normalizeString(c.getString(effectIndex)));
        	sb.setTarget(c.getInt(targetIndex));
        	sb.setSoulGauge(c.getString(scIndex));
        	sb.setCharacterId(c.getString(cidIndex));
        	sb.setVideo(c.getString(videoIndex));
        	sb.setAdditionalInfo(c.getString(additionalInfoIndex));
        	
        	results.add(sb);
        } while (c.moveToNext());

        return results;
    }
}
