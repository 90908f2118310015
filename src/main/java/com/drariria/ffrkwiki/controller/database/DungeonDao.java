/*
 * Reads dungeon rows from the per-language databases managed by DbController. Each lookup queries
 * the requested language first and then the current server's default language, stopping at the
 * first one that has the id. Each language's database is opened and closed around a single query.
 * getDungeonWithId builds a full Dungeon through parseDungeon, while getDungeonDataWithId returns
 * only the named columns as strings.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drariria.ffrkwiki.model.Dungeon;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class DungeonDao {
    /**
     * Returns null when neither database has the id or both lookups fail. An exception is printed
     * and the next language is tried. When lang is already the default language, the same database
     * is queried twice.
     */
    public static Dungeon getDungeonWithId(String id, Lang lang) {
        Dungeon dungeon = null;

        DbController dbController = DbController.getInstance();

        String sql = "select * from tbl_dungeon where id=?";

        Lang[] langs = new Lang[2];
        langs[0] = lang;
        langs[1] = PreferenceHelper.getServer().getDefaultLanguage();

        for (int ii = 0; ii < langs.length; ii++) {
            try {
                SQLiteDatabase db = dbController.openDatabase(langs[ii]);
                Cursor c = db.rawQuery(sql, new String[]{id});
                if (c != null && c.moveToFirst()) {
                    List<Dungeon> result = parseDungeon(c);
                    if (result.size() > 0) {
                        dungeon = result.get(0);
                    }
                }
                c.close();

                dbController.close(langs[ii]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (dungeon != null) {
                break;
            }
        }
        return dungeon;
    }

    /**
     * Projections are pasted into the SQL and must be tbl_dungeon column names, or the query
     * fails. For example, name and image give select name,image from tbl_dungeon where id=?. The
     * returned array follows projection order, is never null, and holds only nulls when no row is
     * found.
     */
    public static String[] getDungeonDataWithId(String id, Lang lang, String... projections) {
        String[] result = new String[projections.length];

        String strProjections = TextUtils.join(",", projections);

        DbController dbController = DbController.getInstance();

        String sql = "select " + strProjections + " from tbl_dungeon where id=?";

        Lang[] langs = new Lang[2];
        langs[0] = lang;
        langs[1] = PreferenceHelper.getServer().getDefaultLanguage();

        for (int ii = 0; ii < langs.length; ii++) {
            boolean hasData = false;
            try {
                SQLiteDatabase db = dbController.openDatabase(langs[ii]);
                Cursor c = db.rawQuery(sql, new String[]{id});
                if (c != null && c.moveToFirst()) {
                    hasData = true;
                    for (int jj = 0; jj < projections.length; jj++) {
                        // Cursor column jj is projection jj because the select lists them in that
                        // same order.
                        result[jj] = c.getString(jj);
                    }
                }
                c.close();

                dbController.close(langs[ii]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (hasData) {
                break;
            }
        }

        return result;
    }

    /**
     * Expects the cursor to be on its first row already, since the do-while reads the current row
     * before moving. Column indexes are looked up once and reused for every row; difficulty is
     * read as an int and every other field as a string.
     */
    private static List<Dungeon> parseDungeon(Cursor c) {
        List<Dungeon> result = new ArrayList<>();
        int id = c.getColumnIndex("id");
        int image = c.getColumnIndex("image");
        int name = c.getColumnIndex("name");
        int description = c.getColumnIndex("description");
        int difficult = c.getColumnIndex("difficulty");
        int world = c.getColumnIndex("world");
        int cdList = c.getColumnIndex("cd_list");
        int rdList = c.getColumnIndex("rd_list");
        int mrdList = c.getColumnIndex("mrd_list");
        int ftrList = c.getColumnIndex("ftr_list");
        int crList = c.getColumnIndex("cr_list");
        int mrList = c.getColumnIndex("mr_list");
        int battleList = c.getColumnIndex("battle_list");
        int bossBattleList = c.getColumnIndex("boss_battle_list");
        int targetCondition = c.getColumnIndex("target_condition");

        do {
            Dungeon d = new Dungeon();
            d.setId(c.getString(id));
            d.setImage(c.getString(image));
            d.setName(c.getString(name));
            d.setDescription(c.getString(description));
            d.setDifficulty(c.getInt(difficult));
            d.setWorld(c.getString(world));
            d.setCdList(c.getString(cdList));
            d.setRdList(c.getString(rdList));
            d.setMrdList(c.getString(mrdList));
            d.setFtrList(c.getString(ftrList));
            d.setCrList(c.getString(crList));
            d.setMrList(c.getString(mrList));
            d.setBattleList(c.getString(battleList));
            d.setBossBattleList(c.getString(bossBattleList));
            d.setTargetCondition(c.getString(targetCondition));
            result.add(d);

        } while (c.moveToNext());

        return result;
    }
}
