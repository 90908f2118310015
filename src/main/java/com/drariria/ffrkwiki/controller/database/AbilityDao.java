/*
 * Reads ability rows from the per-language SQLite databases that DbController manages and turns
 * them into Ability objects. The list query runs on the database from openDatabase(). When the
 * chosen language is not the server's default, it attaches that language's file so names can be
 * taken from it. Single-record lookups instead open the requested language first and fall back to
 * the server default. Each method catches and prints its own exceptions, so callers get an empty
 * list or null instead.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.model.Ability;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class AbilityDao {
    /**
     * Returns the id, rarity and display name of each ability, ordered by the given column. sort
     * is appended as-is after "a1.", so it must name a column of the ability table; e.g. "rarity"
     * with isAscending false gives ORDER BY a1.rarity DESC. The list is empty when there are no
     * rows or the query fails.
     */
    public static List<Ability> getAllAbilities(String sort, boolean isAscending) {
        DbController db = DbController.getInstance();

        List<Ability> result = new ArrayList<>();

        String select, from;
        boolean needJoin;

        // Check if we need to join the database of the selected language
        if (PreferenceHelper.getLanguage() != PreferenceHelper.getServer().getDefaultLanguage())
            needJoin = true;
        else
            needJoin = false;

        String[] columns = new String[] { "a1.id", "a1.rarity" };

        if (needJoin) {
            // A left join leaves a2.id NULL for abilities missing from the attached file, so the
            // WHEN test is not true and a1.name is kept; matched rows take the translated a2.name.
            select = "(CASE \n" +
                    "        WHEN a2.id = a1.id THEN a2.name\n" +
                    "        ELSE a1.name\n" +
                    "    END) AS name";
            // db1 is the alias created by the attach statement below, so this FROM only works once
            // that attach has run.
            from = String.format("%s a1 left join db1.%s a2 on a2.id=a1.id", DbController.TABLE_ABILITY, DbController.TABLE_ABILITY);
        } else {
            select = "a1.name";
            from = DbController.TABLE_ABILITY + " a1 ";
        }

        String sql = "SELECT " + select + "," + TextUtils.join(",", columns) + " FROM " + from;

        // Sort by
        sql += " ORDER BY a1." + sort;

        if (isAscending)
            sql += " ASC";
        else
            sql += " DESC";

        SQLiteDatabase database = null;
        Cursor cursor = null;
        boolean isAttached = false;
        try {
            database = db.openDatabase();
            if (needJoin) {
                // Attach second database
                String path = FFRKApplication.getInstance().getDatabasePath(DbController.getDbNameOfLang(PreferenceHelper.getLanguage())).getAbsolutePath();
                database.execSQL("attach database '" + path + "' as db1");
                isAttached = true;
            }

            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = parseAbilityInQueryAll(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

            // Detach runs before db.close() because it needs the connection still open. It is
            // skipped when the attach never happened, e.g. when openDatabase() threw.
            if (isAttached) {
                // Detach second database
                database.execSQL("detach database db1");
            }

            if (database != null)
                db.close();
        }

        return result;
    }

    /**
     * Builds the full record from the server's default-language database, then overwrites image,
     * name, type and description with values from getAbilityDataWithId, which prefers lang. If the
     * id is missing from the default database the result is null, even when lang has it.
     */
    public static Ability getTranslatedAbilityWithId(String id, Lang lang) {
        DbController db = DbController.getInstance();
        Ability result = null;

        // Get record
        String sql = "select * from " + DbController.TABLE_ABILITY + " where id=?";
        try {
            SQLiteDatabase sql_db = db.openDatabase(PreferenceHelper.getServer().getDefaultLanguage());
            Cursor cursor = sql_db.rawQuery(sql, new String[] { id });
            if (cursor != null && cursor.moveToFirst()) {
                List<Ability> abilities = parseAbility(cursor);
                if (abilities.size() > 0 )
                    result = abilities.get(0);
            }
            cursor.close();
            db.close(PreferenceHelper.getServer().getDefaultLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Get translated data
        String[] data = getAbilityDataWithId(id, lang, "image", "name", "type", "description");
        if (result != null && data != null) {
            // The indices follow the order of the column names passed above: 0 image, 1 name, 2
            // type, 3 description.
            result.setImage(data[0]);
            result.setName(data[1]);
            result.setType(data[2]);
            result.setDescription(data[3]);
        }

        return result;
    }

    /**
     * Returns the requested columns of one ability in the order given; e.g. entry ("image","name")
     * yields {image, name}. Each name is joined into the SELECT, so it must be a real column. The
     * language's database is tried first, then the server default, and the first one holding the
     * id wins. null means neither database had it.
     */
    public static String[] getAbilityDataWithId(String id, Lang language, String... entry) {
        String[] result = new String[entry.length];
        String colNames = TextUtils.join(",", entry);

        boolean isFound = false;
        DbController db = DbController.getInstance();

        String sql = "select " + colNames + " from " + DbController.TABLE_ABILITY + " where id=?";
        Lang[] langs = new Lang[] {language, PreferenceHelper.getServer().getDefaultLanguage()};

        for (int i = 0; i < langs.length; i++) {
            try {
                SQLiteDatabase sql_db = db.openDatabase(langs[i]);
                Cursor cursor = sql_db.rawQuery(sql, new String[] { id });
                if (cursor != null && cursor.moveToFirst()) {
                    isFound = true;

                    for (int j = 0; j < entry.length; j++)
                        result[j] = cursor.getString(j);
                }
                cursor.close();
                db.close(langs[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stopping here keeps the requested language's values from being replaced by the
            // default database's.
            if (isFound)
                break;
        }

        if (!isFound)
            result = null;

        return result;
    }

    /**
     * Same two-step lookup as getAbilityDataWithId, but returns the whole record parsed by
     * parseAbility, or null when neither database has the id.
     */
    public static Ability getAbilityWithId(String id, Lang language) {
        DbController db = DbController.getInstance();
        Ability result = null;

        String sql = "select * from " + DbController.TABLE_ABILITY + " where id=?";
        Lang[] langs = new Lang[] {language, PreferenceHelper.getServer().getDefaultLanguage()};

        for (int i = 0; i < langs.length; i++) {
            try {
                SQLiteDatabase sql_db = db.openDatabase(langs[i]);
                Cursor cursor = sql_db.rawQuery(sql, new String[] { id });
                if (cursor != null && cursor.moveToFirst()) {
                    List<Ability> abilities = parseAbility(cursor);
                    if (abilities.size() > 0 )
                        result = abilities.get(0);
                }
                cursor.close();
                db.close(langs[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null)
                break;
        }

        return result;
    }

    /**
     * Reads only id, name and rarity, the columns getAllAbilities selects. The do-while reads the
     * current row before advancing, so the cursor must already be on its first row.
     */
    private static List<Ability> parseAbilityInQueryAll(Cursor cursor) {
        List<Ability> result = new ArrayList<>();

        int colId = cursor.getColumnIndex("id");
        int colName = cursor.getColumnIndex("name");
        int colRarity = cursor.getColumnIndex("rarity");

        do {
            Ability ability = new Ability();

            // Basic data
            ability.setId(cursor.getString(colId));
            ability.setName(cursor.getString(colName));
            ability.setRarity(cursor.getInt(colRarity));

            result.add(ability);
        } while (cursor.moveToNext());

        return result;
    }

    /**
     * Maps each column of a select * row to an Ability and collects every remaining row; like the
     * list parser, it starts from the current row.
     */
    private static List<Ability> parseAbility(Cursor cursor) {
        List<Ability> result = new ArrayList<>();

        int colId = cursor.getColumnIndex("id");
        int colImage = cursor.getColumnIndex("image");
        int colName = cursor.getColumnIndex("name");
        int colDescription = cursor.getColumnIndex("description");
        int colRarity = cursor.getColumnIndex("rarity");
        int colType = cursor.getColumnIndex("type");
        int colTarget = cursor.getColumnIndex("target");
        int colUseMin = cursor.getColumnIndex("use_min");
        int colUseMax = cursor.getColumnIndex("use_max");
        int colMaxRank = cursor.getColumnIndex("max_rank");
        int colCreationOrbList = cursor.getColumnIndex("creation_orb_list");
        int colHoningOrbList = cursor.getColumnIndex("honing_orb_list");

        do {
            Ability ability = new Ability();
            ability.setId(cursor.getString(colId));
            ability.setImage(cursor.getString(colImage));
            ability.setName(cursor.getString(colName));
            ability.setDescription(cursor.getString(colDescription));
            ability.setRarity(cursor.getInt(colRarity));
            ability.setType(cursor.getString(colType));
            ability.setTarget(cursor.getInt(colTarget));
            ability.setUseMin(cursor.getInt(colUseMin));
            ability.setUseMax(cursor.getInt(colUseMax));
            ability.setMaxRank(cursor.getInt(colMaxRank));
            ability.setCreationOrbList(cursor.getString(colCreationOrbList));
            ability.setHoningOrbList(cursor.getString(colHoningOrbList));

            result.add(ability);
        } while (cursor.moveToNext());

        return result;
    }

}
