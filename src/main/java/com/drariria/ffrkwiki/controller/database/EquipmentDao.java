/*
 * Loads equipment from the per-language databases managed by DbController. getAllEquipments runs
 * one filtered, sorted list query against the database from openDatabase(). When the user's
 * language differs from the server default, it attaches that language's database to take
 * translated names. Single-item lookups try the requested language, then the server default, and
 * stop at the first hit. getTranslatedEquipmentWithId reads the base row from openDatabase() and
 * overlays text columns from that language lookup. Two cursor parsers build Equipment objects, one
 * for the list's reduced columns and one for full rows.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDao {

    private static final String TAG = "EquipmentDao";

    /**
     * Returns an empty list when no row matches or the query fails. orderBy is appended after e1.
     * verbatim, so it must be a tbl_equipment column. Sorting uses e1's value even when the
     * displayed name comes from the attached database.
     */
    public static List<Equipment> getAllEquipments(List<String> types, String orderBy, boolean isAsc) {
        DbController dbController = DbController.getInstance();
        List<Equipment> result = new ArrayList<>();

        // Builds the inner text of the IN list: types 1 and 3 give 1','3, and the quotes added
        // below complete IN ('1','3'). An empty list gives IN ('').
        String strTypes = TextUtils.join("','", types);

        boolean shouldJoinSecondDb = (PreferenceHelper.getLanguage() != PreferenceHelper.getServer().getDefaultLanguage());
        String projectsName = null;
        String from = null;

        String[] projections = new String[]{
                "e1.id",
                "e1.rarity",
                "e1.attack_max",
                "e1.defense_max",
                "e1.magic_max",
                "e1.resistance_max",
                "e1.mind_max",
                "e1.accuracy_max",
                "e1.evasion_max",
        };

        // The left join keeps every e1 row. The CASE takes e2's name when the attached database
        // has the same id and e1's otherwise, so an item missing from the translation still shows
        // its base name.
        if (shouldJoinSecondDb) {
            projectsName = "(CASE \n" +
                    "        WHEN e2.id = e1.id THEN e2.name\n" +
                    "        ELSE e1.name\n" +
                    "    END) AS name";

            from = "tbl_equipment e1 " +
                    "left join db1.tbl_equipment e2 on e2.id=e1.id";
        } else {
            projectsName = "e1.name";
            from = " tbl_equipment e1 ";
        }

        String query = "SELECT " + projectsName + "," + TextUtils.join(",", projections) + " FROM " + from + " WHERE e1.type IN ('" + strTypes + "') ";
        query += " ORDER BY e1." + orderBy;

        if (isAsc) {
            query += " ASC";
        } else {
            query += " DESC";
        }

        long t = System.currentTimeMillis();
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean attached = false;
        try {
            db = dbController.openDatabase();

            // Attaches the language database under the alias db1 used in the from clause; attached
            // records that a detach is owed.
            if (shouldJoinSecondDb) {
                String path = FFRKApplication.getInstance().getDatabasePath(DbController.getDbNameOfLang(PreferenceHelper.getLanguage())).getAbsolutePath();
                db.execSQL("attach database '" + path + "' as db1");
                attached = true;
            }

            c = db.rawQuery(query, null);

            if (c != null && c.moveToFirst()) {
                result = parseEquipmentsInQueryingAll(c);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed first because it may still be reading from db1.
            if (c != null) {
                c.close();
            }

            // Detaching before the connection is released lets a later call attach db1 again,
            // since SQLite rejects attaching a name that is already in use.
            if (attached) {
                db.execSQL("detach database db1");
            }

            if (db != null) {
                dbController.close();
            }
        }
        Log.v(TAG, "Total: " + (System.currentTimeMillis() - t));
        return result;
    }

    /**
     * Returns null when the id is missing from the openDatabase() database. Otherwise it keeps
     * that row's fields, and replaces image, name, detail_type and bonus_effect with the values
     * from the requested language, or from the default language, when either has the id.
     */
    public static Equipment getTranslatedEquipmentWithId(String id, Lang lang) {
        Equipment result = null;

        DbController dbController = DbController.getInstance();

        String sql = "select * from tbl_equipment where id=?";

        try {
            SQLiteDatabase db = dbController.openDatabase();
            Cursor c = db.rawQuery(sql, new String[]{id});
            if (c != null && c.moveToFirst()) {
                List<Equipment> equipments = parseEquipments(c);
                if (equipments.size() > 0) {
                    result = equipments.get(0);
                }
            }
            c.close();

            dbController.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The overlaid bonus_effect is taken as stored; the Util.normalizeString pass that
        // parseEquipments applies is not used here.
        String[] subDbResult = getEquipmentDataWithId(id, lang,
                "image",
                "name",
                "detail_type",
                "bonus_effect");

        // A null subDbResult means neither language database has the id, so the base row is
        // returned unchanged; a null stored in a found row still replaces the base value.
        if (result != null && subDbResult != null) {
            result.setImage(subDbResult[0]);
            result.setName(subDbResult[1]);
            result.setDetailType(subDbResult[2]);
            result.setBonusEffect(subDbResult[3]);
        }
        return result;
    }

    /**
     * Uses the same fallback as getEquipmentWithId, but returns only the named columns as strings,
     * in projection order. When neither database has the id it returns null rather than an array
     * of nulls. Projections go into the SQL verbatim and must be tbl_equipment column names.
     */
    public static String[] getEquipmentDataWithId(String id, Lang lang, String... projections) {
        String[] result = new String[projections.length];

        String strProjections = TextUtils.join(",", projections);

        DbController dbController = DbController.getInstance();

        String sql = "select " + strProjections + " from tbl_equipment where id=?";

        boolean hasData = false;

        Lang[] langs = new Lang[2];
        langs[0] = lang;
        langs[1] = PreferenceHelper.getServer().getDefaultLanguage();

        for (int ii = 0; ii < langs.length; ii++) {
            try {
                SQLiteDatabase db = dbController.openDatabase(langs[ii]);
                Cursor c = db.rawQuery(sql, new String[]{id});
                if (c != null && c.moveToFirst()) {
                    hasData = true;
                    for (int jj = 0; jj < projections.length; jj++) {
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


        return hasData ? result : null;
    }

    /**
     * Returns the first full row found for the id, trying lang and then the server default.
     * Returns null if neither has it or both lookups fail; when lang is the default, the same
     * database is queried twice.
     */
    public static Equipment getEquipmentWithId(String id, Lang lang) {
        Equipment result = null;

        DbController dbController = DbController.getInstance();

        String sql = "select * from tbl_equipment where id=?";

        Lang[] langs = new Lang[2];
        langs[0] = lang;
        langs[1] = PreferenceHelper.getServer().getDefaultLanguage();

        for (int ii = 0; ii < langs.length; ii++) {
            try {
                SQLiteDatabase db = dbController.openDatabase(langs[ii]);
                Cursor c = db.rawQuery(sql, new String[]{id});
                if (c != null && c.moveToFirst()) {
                    List<Equipment> equipments = parseEquipments(c);
                    if (equipments.size() > 0) {
                        result = equipments.get(0);
                    }
                }
                c.close();

                dbController.close(langs[ii]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Looks columns up by bare names such as id and name, which is how getAllEquipments' e1.id and
     * its name column or CASE alias come back. Min stats, image, type and the other text fields
     * stay unset.
     */
    public static List<Equipment> parseEquipmentsInQueryingAll(Cursor c) {
        List<Equipment> result = new ArrayList<>();

        int id = c.getColumnIndex("id");
        int name = c.getColumnIndex("name");
        int rarity = c.getColumnIndex("rarity");

        int attackMax = c.getColumnIndex("attack_max");
        int defenseMax = c.getColumnIndex("defense_max");
        int magicMax = c.getColumnIndex("magic_max");
        int resistanceMax = c.getColumnIndex("resistance_max");
        int mindMax = c.getColumnIndex("mind_max");
        int accuracyMax = c.getColumnIndex("accuracy_max");
        int evasionMax = c.getColumnIndex("evasion_max");

        do {
            Equipment e = new Equipment();

            e.setId(c.getString(id));
            e.setName(c.getString(name));
            e.setRarity(c.getInt(rarity));

            e.setAttackMax(c.getInt(attackMax));
            e.setDefenseMax(c.getInt(defenseMax));
            e.setMagicMax(c.getInt(magicMax));
            e.setResistanceMax(c.getInt(resistanceMax));
            e.setMindMax(c.getInt(mindMax));
            e.setAccuracyMax(c.getInt(accuracyMax));
            e.setEvasionMax(c.getInt(evasionMax));

            result.add(e);
        } while (c.moveToNext());

        return result;
    }

    /**
     * Reads one full tbl_equipment row per cursor position, starting at the current row, so
     * callers move to the first row before calling. Only bonus_effect goes through
     * Util.normalizeString.
     */
    public static List<Equipment> parseEquipments(Cursor c) {
        List<Equipment> result = new ArrayList<>();

        int id = c.getColumnIndex("id");
        int image = c.getColumnIndex("image");
        int name = c.getColumnIndex("name");
        int rarity = c.getColumnIndex("rarity");
        int type = c.getColumnIndex("type");
        int detailType = c.getColumnIndex("detail_type");
        int bonusEffect = c.getColumnIndex("bonus_effect");
        int sbid = c.getColumnIndex("soul_break_id");

        int attackMin = c.getColumnIndex("attack_min");
        int defenseMin = c.getColumnIndex("defense_min");
        int magicMin = c.getColumnIndex("magic_min");
        int resistanceMin = c.getColumnIndex("resistance_min");
        int mindMin = c.getColumnIndex("mind_min");
        int accuracyMin = c.getColumnIndex("accuracy_min");
        int evasionMin = c.getColumnIndex("evasion_min");
        int speedMin = c.getColumnIndex("speed_min");

        int attackMax = c.getColumnIndex("attack_max");
        int defenseMax = c.getColumnIndex("defense_max");
        int magicMax = c.getColumnIndex("magic_max");
        int resistanceMax = c.getColumnIndex("resistance_max");
        int mindMax = c.getColumnIndex("mind_max");
        int accuracyMax = c.getColumnIndex("accuracy_max");
        int evasionMax = c.getColumnIndex("evasion_max");
        int speedMax = c.getColumnIndex("speed_max");

        do {
            Equipment e = new Equipment();

            e.setId(c.getString(id));
            e.setImage(c.getString(image));
            e.setName(c.getString(name));
            e.setRarity(c.getInt(rarity));
            e.setType(c.getInt(type));
            e.setDetailType(c.getString(detailType));

            String bonusEffectStr = Util.normalizeString(c.getString(bonusEffect));
            e.setBonusEffect(bonusEffectStr);

            e.setSoulBreakId(c.getString(sbid));

            e.setAttackMin(c.getInt(attackMin));
            e.setAttackMax(c.getInt(attackMax));

            e.setDefenseMin(c.getInt(defenseMin));
            e.setDefenseMax(c.getInt(defenseMax));

            e.setMagicMin(c.getInt(magicMin));
            e.setMagicMax(c.getInt(magicMax));

            e.setResistanceMin(c.getInt(resistanceMin));
            e.setResistanceMax(c.getInt(resistanceMax));

            e.setMindMin(c.getInt(mindMin));
            e.setMindMax(c.getInt(mindMax));

            e.setAccuracyMin(c.getInt(accuracyMin));
            e.setAccuracyMax(c.getInt(accuracyMax));

            e.setEvasionMin(c.getInt(evasionMin));
            e.setEvasionMax(c.getInt(evasionMax));

            e.setSpeedMin(c.getInt(speedMin));
            e.setSpeedMax(c.getInt(speedMax));

            result.add(e);
        } while (c.moveToNext());

        return result;
    }
}
