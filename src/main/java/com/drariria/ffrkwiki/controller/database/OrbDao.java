/*
 * Reads orb rows from the table tbl_orb and turns them into Orb objects, either as a sorted list
 * or as a single orb looked up by id. getAllOrbs runs one query on the database that
 * openDatabase() returns. When the chosen language is not the server default, it attaches that
 * language's database as db1 and left-joins it to prefer the translated name and type. The id
 * lookups try the requested language's database and then the default language's, and stop at the
 * first row found. getTranslatedOrbWithId first loads the full row without a language, then
 * overwrites its text fields with the values getOrbDataWithId finds.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.model.Orb;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrbDao {
	/**
	 * The parsers find columns with getColumnIndex using these names, so every column or alias the
	 * queries return must match them.
	 */
	private static final String TBL_ORB = "tbl_orb";
	private static final String ID = "id";
	private static final String IMAGE = "image";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String RARITY = "rarity";
	private static final String TYPE = "type";
	private static final String SELL_PRICE = "sell_price";
	private static final String DUNGEON_REWARD = "dungeon_reward_list";
	private static final String DUNGEON_COLLECT = "dungeon_collect_list";

	public static List<Orb> getAllOrbs(String columnName, boolean isAsc) {
		DbController dbController = DbController.getInstance();
		List<Orb> result = new ArrayList<Orb>();

		// True when the chosen language differs from the server's
		// default. Only then is the language database attached and joined.
		boolean needJoin = 
				PreferenceHelper.getLanguage() != PreferenceHelper.getServer().getDefaultLanguage();
		
		String[] columns = {
				"o1.id", "o1.rarity", "o1.sell_price"
		};

		// The first two %s pick the translated and the fallback column and the third names the
		// alias. Formatting with NAME gives "(CASE WHEN o2.id = o1.id THEN o2.name ELSE o1.name
		// END) AS name". With no matching o2 row, o2.id is null after the left join, the WHEN test
		// fails and the base value is used.
		final String strSelectWithDefault = "(CASE         WHEN o2.id = o1.id THEN o2.%s         ELSE o1.%s     END) AS %s ";
		
		String sql = null;
		String nameQueryStatement = null;
		String elementQueryStatement = null;
		String tableName = TBL_ORB + " o1 ";
		
		if (needJoin) {
			// Prefer the translated columns from the attached language database
			nameQueryStatement = String.format(strSelectWithDefault, NAME, NAME, NAME);
			elementQueryStatement = String.format(strSelectWithDefault, TYPE, TYPE, TYPE);
			tableName = String.format("%s o1 left join db1.%s o2 on o2.id=o1.id", TBL_ORB, TBL_ORB);
		} else {
			nameQueryStatement = "o1." + NAME;
			elementQueryStatement = "o1." + TYPE;
		}
		
		// Result columns are name, type, id, rarity and sell_price. parseOrbInQueryAll looks them
		// up by name, so their order here does not matter.
		sql = "SELECT " + nameQueryStatement + "," + elementQueryStatement + "," + TextUtils.join(",", columns) + " FROM " + tableName;
		// The sort always names the o1 column, so with the join a sort by name follows the
		// base-table name, not the translated one. isAsc false gives DESC.
		sql += (" ORDER BY " + "o1." + columnName + (isAsc ? " ASC" : " DESC"));

		SQLiteDatabase db = null;
		Cursor c = null;
		boolean attached = false;
		try {
			db = dbController.openDatabase();
			
			if (needJoin) {
				// The file path comes from the application's database directory for the chosen
				// language. The alias db1 must match the name in the joined FROM clause built
				// above.
				String attachQuery = "attach database '"
						+ FFRKApplication.getInstance()
								.getDatabasePath(DbController.getDbNameOfLang(PreferenceHelper.getLanguage()))
								.getAbsolutePath() + "' as db1";
				db.execSQL(attachQuery);
				attached = true;
			}

			c = db.rawQuery(sql, null);
			// With no rows, moveToFirst is false and result stays the empty list. An exception
			// also returns that list, because the catch only logs it.
			if (c != null) {
				if (c.moveToFirst()) {
					result = parseOrbInQueryAll(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			
			// Detaching frees the alias db1, so a later attach under that name on this connection
			// does not clash. It runs even when the query throws, but only after a successful attach.
			if (attached) {
				db.execSQL("detach database db1");
			}
			
			// This close is paired with openDatabase() above. It is skipped when opening threw and
			// db is still null.
			if (db != null) {
				dbController.close();
			}
		}

		return result;
	}

	public static Orb getTranslatedOrbWithId(String id, Lang language) {
		List<Orb> result = new ArrayList<Orb>();
		Orb orb = null;

		DbController dbController = DbController.getInstance();
		String sql = "select * from " + TBL_ORB + " where id=?";

		// The first pass takes every field, including rarity, sell price and dungeon lists, from
		// the database that openDatabase() opens without a language.
		try {
			SQLiteDatabase db = dbController.openDatabase();
			Cursor c = db.rawQuery(sql, new String[]{id});
			if (c != null) {
				if (c.moveToFirst()) {
					result = parseOrb(c);
					if (result.size() > 0) {
						orb = result.get(0);
					}
				}
				c.close();
			}
			dbController.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Values come back in the order of the column arguments, so index 0 is image, 1 is name, 2
		// is description and 3 is type.
		String[] orbData = getOrbDataWithId(id, language, 
				IMAGE, NAME, DESCRIPTION, TYPE);
		
		// If the first pass found no row, null is returned even when localized data exists. If
		// only the localized lookup fails, the orb keeps its first-pass text.
		if (orb != null && orbData != null) {
			orb.setImage(orbData[0]);
			orb.setName(orbData[1]);
			orb.setDescription(orbData[2]);
			orb.setType(orbData[3]);
		}
		
		return orb;
	}
	
	/**
	 * Returns null only when neither database has the id. When language already equals the
	 * default, the same database is queried twice.
	 */
	public static Orb getOrbWithId(String id, Lang language) {
		Orb orb = null;

		DbController dbController = DbController.getInstance();
		String sql = "select * from " + TBL_ORB + " where id=?";
		// Try the requested language first, then the server's default language
		Lang[] languages = {language, PreferenceHelper.getServer().getDefaultLanguage()};
		
		for (int i=0; i<languages.length; i++) {
			try {
				SQLiteDatabase db = dbController.openDatabase(languages[i]);
				Cursor c = db.rawQuery(sql, new String[]{id});
				if (c != null) {
					if (c.moveToFirst()) {
						List<Orb> result = parseOrb(c);
						if (result.size() > 0) {
							orb = result.get(0);
						}
					}
					c.close();
				}
				dbController.close(languages[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This check sits outside the try, so an exception for the first language still moves
			// on to the default language.
			if (orb != null) {
				break;
			}
		}
		
		return orb;
	}
	
	/**
	 * Returns the values of the given columns for one id as strings, in argument order, or null
	 * when no row is found. For example, (IMAGE, NAME) builds "select image,name from tbl_orb
	 * where id=?".
	 */
	public static String[] getOrbDataWithId(String id, Lang language, String... columns) {
		String[] results = new String[columns.length];

		String projection = TextUtils.join(",", columns);
		DbController dbController = DbController.getInstance();
		String sql = "select " + projection + " from " + TBL_ORB + " where id=?";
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
							// The values are read by position, which matches the order of the
							// projection joined above.
							results[ii] = c.getString(ii);
						}
					}
					c.close();
				}
				dbController.close(languages[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A row counts as found even if all its values are null. A query that throws leaves
			// gotData false, so the default language is tried next.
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
     * The caller must have placed the cursor on its first row; this method reads that row and
     * every row after it. Only the columns getAllOrbs selects are mapped, so image, description
     * and the dungeon lists stay unset.
     */
    private static List<Orb> parseOrbInQueryAll(Cursor c) {
    	List<Orb> result = new ArrayList<Orb>();

        final int idIndex = c.getColumnIndex(ID);
        final int nameIndex = c.getColumnIndex(NAME);
        final int rarityIndex = c.getColumnIndex(RARITY);
        final int elementIndex = c.getColumnIndex(TYPE);
        final int sellIndex = c.getColumnIndex(SELL_PRICE);

        do {
        	Orb a = new Orb();
            a.setId(c.getString(idIndex));
            a.setName(c.getString(nameIndex));
            a.setRarity(c.getInt(rarityIndex));
            a.setType(c.getString(elementIndex));
            a.setSellPrice(c.getInt(sellIndex));  
            result.add(a);
        } while (c.moveToNext());

        return result;
    }
    
    /**
     * Maps a full select * row, also starting from the row the caller moved to. Rarity and sell
     * price are read as ints, the rest as strings.
     */
    private static List<Orb> parseOrb(Cursor c) {
    	List<Orb> result = new ArrayList<Orb>();

        final int idIndex = c.getColumnIndex(ID);
        final int imgIndex = c.getColumnIndex(IMAGE);
        final int nameIndex = c.getColumnIndex(NAME);
        final int descriptionIndex = c.getColumnIndex(DESCRIPTION);
        final int rarityIndex = c.getColumnIndex(RARITY);
        final int typeIndex = c.getColumnIndex(TYPE);
        final int sellIndex = c.getColumnIndex(SELL_PRICE);
        final int dungeonRewardIndex = c.getColumnIndex(DUNGEON_REWARD);
        final int dungeonCollectIndex = c.getColumnIndex(DUNGEON_COLLECT);

        do {
        	Orb a = new Orb();
            a.setId(c.getString(idIndex));
            a.setImage(c.getString(imgIndex));
            a.setName(c.getString(nameIndex));
            a.setDescription(c.getString(descriptionIndex));
            a.setRarity(c.getInt(rarityIndex));
            a.setType(c.getString(typeIndex));
            a.setSellPrice(c.getInt(sellIndex)); 
            a.setDungeonRewardList(c.getString(dungeonRewardIndex));
            a.setDungeonCollectList(c.getString(dungeonCollectIndex));
            result.add(a);
        } while (c.moveToNext());

        return result;
    }
}
