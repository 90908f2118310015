/*
 * Reads character rows from tbl_character through the shared DbController and turns them into
 * Character objects. The list query runs on the server's default-language database and, when the
 * chosen language differs, attaches that language's database file as db1 so name and role can come
 * from it row by row. Single-character lookups instead open the chosen language's database first
 * and the server default second, stopping at the first hit. The public methods follow an open,
 * query, close pattern on the singleton, and the two private parsers expect a cursor already
 * placed on its first row. Errors are printed, and the caller gets an empty list, null, 0 or -1.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the class holds no state of its own besides the log tag.
 */
public class CharacterDao {
    private static final String TAG = "CharacterDao";

    /**
     * Returns the characters whose world is one of worlds, sorted on colSort. For example, worlds
     * [1, 3], colSort "hp_max" and colAsc false give "WHERE c1.world IN (1,3) ORDER BY c1.hp_max
     * DESC".
     */
    public static List<Character> getCharacters(List<Integer> worlds, String colSort, boolean colAsc) {
        DbController dbHelper = DbController.getInstance();
        List<Character> list = new ArrayList<>();

        // The world ids are written into the SQL as text rather than bound as parameters.
        String worldsJoinStr = TextUtils.join(",", worlds);

        // Translation is needed only when the user's language is not the one the server's base
        // database is written in.
        boolean translate = PreferenceHelper.getLanguage() != PreferenceHelper.getServer().getDefaultLanguage();

        // These columns always come from c1, the default-language table; only name and role are
        // taken from the translated copy.
        String[] cols = new String[] {
            "c1.id", "c1.world", "c1.soul_break_list", "c1.soul_break_equip_list",
                "c1.hp_max", "c1.attack_max",
                "c1.defense_max", "c1.magic_max",
                "c1.resistance_max", "c1.mind_max",
                "c1.accuracy_max", "c1.evasion_max", "c1.speed_max"
        };

        // The total adds up eight stats but leaves out hp_max, so HP does not count towards
        // sorting by total.
        String colTotal = "(c1.attack_max + c1.defense_max + c1.magic_max + c1.resistance_max + c1.mind_max + c1.accuracy_max + c1.evasion_max + c1.speed_max) AS total ";
        // With c1 as the left table, c2.id is NULL for a character missing from the translated
        // database, so the comparison fails and the ELSE branch keeps the default-language text.
        // Formatting with "name" three times gives "(CASE WHEN c2.id = c1.id THEN c2.name ELSE
        // c1.name END) AS name".
        String tmpl = "(CASE "+
                "        WHEN c2.id = c1.id THEN c2.%s " +
                "        ELSE c1.%s " +
                "    END) AS %s ";
        String colName, colRole, from;
        if(translate) {
            colName = String.format(tmpl, "name", "name", "name");
            colRole = String.format(tmpl, "role", "role", "role");
            // A left join keeps every default-language row, even those with no translated
            // counterpart.
            from = String.format("%s c1 left join db1.%s c2 on c2.id=c1.id", DbController.TABLE_CHARACTER, DbController.TABLE_CHARACTER);
        } else {
            colName = "c1.name";
            colRole = "c1.role";
            from = DbController.TABLE_CHARACTER + " c1 ";
        }

        // 쿼리문 제작
        String sql = "SELECT " + colName + "," + colRole + ","+TextUtils.join(",", cols)+"," + colTotal + " FROM " + from
                + " WHERE c1.world IN (" + worldsJoinStr + ") ";

        // "total" is an alias in the select list and has no table prefix, while every other sort
        // column is qualified with c1 so it cannot clash with c2 under the join.
        if(colSort.equalsIgnoreCase("total")) {
            sql += " ORDER BY " + colSort + (colAsc ? " ASC" : " DESC");
        } else {
            sql += " ORDER BY c1." + colSort + (colAsc ? " ASC" : " DESC");
        }

        SQLiteDatabase db = null;
        Cursor c = null;
        boolean attached = false;
        try {
            // The no-argument open gives the default-language database, which plays the c1 role in
            // the query.
            db = dbHelper.openDatabase();

            // The attach has to run on this same connection before rawQuery, because the SQL
            // refers to db1.
            if(translate) {
                String name = DbController.getDbNameOfLang(PreferenceHelper.getLanguage());
                String path = FFRKApplication.getInstance().getDatabasePath(name).getAbsolutePath();
                // The path is built from the same per-language database name that DbController
                // uses, resolved under the app's database directory.
                db.execSQL("attach database '"+path+"' as db1");
                // The flag is set only after the attach succeeded, so the finally block detaches
                // only an alias that exists.
                attached = true;
            }

            c = db.rawQuery(sql, null);

            if (c != null) {
                // When there is no first row, list stays empty; the parser must not be called
                // then, because its do-while reads a row before it checks for one.
                if (c.moveToFirst()) {
                    list = parseCharactersInQueryAll(c);
                }
            }
        } catch (Exception e) {
            // Any failure ends up here, and the method still returns the list, which is empty
            // unless parsing had already finished.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            // Detaching frees the db1 alias, so a later call can attach under the same name again,
            // also after the query threw.
            if(attached) {
                db.execSQL("detach database db1");
            }

            if (db != null) {
                // This closes the default-language connection, matching the no-argument
                // openDatabase above.
                dbHelper.close();
            }
        }

        return list;
    }

    /**
     * Loads the full default-language row for id, then overwrites its eight text fields with
     * translateTo's values. Unlike getCharacters, this works through separate lookups rather than
     * an attached database.
     */
    public static Character getTranslatedCharacterWithId(String id, Lang translateTo) {
        DbController dbHelper = DbController.getInstance();
        List<Character> list = new ArrayList<>();

        // SELECT * is enough here because parseCharacters finds its columns by name, so the column
        // order does not matter.
        String sql = "SELECT *, (attack_max + defense_max + magic_max + resistance_max + mind_max + accuracy_max + evasion_max + speed_max) AS total " +
                " FROM tbl_character WHERE id = ?";

        Character result = null;
        try {

            SQLiteDatabase db = dbHelper.openDatabase();
            Cursor c = db.rawQuery(sql, new String[]{id});

            if(c != null && c.moveToFirst()) {
                list = parseCharacters(c);
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first row is kept; id is expected to match at most one character.
        if(list.size() > 0) {
            result = list.get(0);
        }

        // This compares translateTo, not the stored user language, so callers can ask for any
        // language.
        if(translateTo != PreferenceHelper.getServer().getDefaultLanguage()) {
            // The order of these names fixes the trans indexes used below: trans[0] is image and
            // trans[7] is ability_type_list. Adding a field means changing both places.
            String[] translatables = new String[]{
                    "image",
                    "name",
                    "description",
                    "role",
                    "equip_weapon_list",
                    "equip_accessory_list",
                    "equip_ammor_list",
                    "ability_type_list"
            };
            // getCharacterDataWithId falls back to the default language by itself, so trans may
            // hold untranslated text. It is null only when neither database has the id.
            String[] trans = getCharacterDataWithId(id, translateTo, translatables);
            // Without a base row there is nothing to fill, so the result stays null even when a
            // translation exists.
            if(result != null && trans != null) {
                result.setImage(trans[0]);
                result.setName(trans[1]);
                result.setDescription(trans[2]);
                result.setRole(trans[3]);
                result.setEquipWeaponList(trans[4]);
                result.setEquipAccessoryList(trans[5]);
                result.setEquipAmmorList(trans[6]);
                result.setAbilityTypeList(trans[7]);
            }
        }

        return result;
    }

    /**
     * Searches the database for lang first and the server default second, returning the first row
     * found. When lang already is the default, a miss queries the same database twice.
     */
    public static Character getCharacterWithId(String id, Lang lang) {
        DbController dbHelper = DbController.getInstance();
        List<Character> list = new ArrayList<>();

        String sql = "SELECT *, (attack_max + defense_max + magic_max + resistance_max + mind_max + accuracy_max + evasion_max + speed_max) AS total " +
                " FROM tbl_character WHERE id = ?";

        Character result = null;

        Lang[] langs = new Lang[]{lang, PreferenceHelper.getServer().getDefaultLanguage()};
        for(int i = 0; i < langs.length; i++) {
            try {

                // Each pass opens and closes the connection for its own language, so the two
                // databases are never open at once here.
                SQLiteDatabase db = dbHelper.openDatabase(langs[i]);
                Cursor c = db.rawQuery(sql, new String[]{id});

                if (c != null && c.moveToFirst()) {
                    list = parseCharacters(c);
                }
                c.close();
                dbHelper.close(langs[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list.size() > 0) {
                result = list.get(0);
            }

            // Stopping on the first hit means the default database is read only when lang's
            // database lacks the id.
            if(result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the requested columns of one character as strings, in the order given. For example,
     * cols ("name", "role") builds "select name,role from tbl_character where id=?" and fills
     * list[0] with the name and list[1] with the role. The database for lang is tried first and
     * the default second.
     */
    public static String[] getCharacterDataWithId(String id, Lang lang, String... cols) {
        String[] list = new String[cols.length];
        String sqlCols = TextUtils.join(",", cols);
        DbController dbHelper = DbController.getInstance();

        String sql = "select "+sqlCols+" from "+DbController.TABLE_CHARACTER+" where id=?";
        Lang[] langs = new Lang[]{lang, PreferenceHelper.getServer().getDefaultLanguage()};

        boolean found = false;

        for(int j = 0; j < langs.length; j++) {
            // Resetting the flag makes it describe only the database of the current pass.
            found = false;
            try {
                SQLiteDatabase db = dbHelper.openDatabase(langs[j]);
                Cursor c = db.rawQuery(sql, new String[]{id});

                if (c != null) {
                    if(c.moveToFirst()) {
                        found = true;

                        for (int i = 0; i < cols.length; i++) {
                            // Values are read by position, so index i lines up with cols[i] only
                            // because the select list was built from cols in the same order.
                            list[i] = c.getString(i);
                        }
                    }

                    c.close();
                }
                dbHelper.close(langs[j]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(found) {
                break;
            }
        }

        // null tells the caller that no row exists, which an array of null values could not show
        // apart from a row whose columns are NULL.
        if(!found) {
            list = null;
        }

        return list;
    }

    /**
     * Counts every row in the default-language character table; the result is 0 when the table is
     * empty or the query fails.
     */
    public static int getCount() {
        int result = 0;
        DbController dbHelper = DbController.getInstance();

        String sql = "SELECT COUNT(*) FROM " + DbController.TABLE_CHARACTER;

        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            Cursor c = db.rawQuery(sql, null);

            if (c != null && c.moveToFirst()) {
                result = c.getInt(0);
                c.close();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Ranks a character on column col, with 1 as the highest value. The subquery counts rows with
     * a strictly greater value and adds one, so tied values share a rank. For example, the values
     * 300, 250, 250 and 200 give ranks 1, 2, 2 and 4. The result is -1 when id is not found or the
     * query fails.
     */
    public static int getRank(String id, String col) {
        String sql = String.format("select %s, (select count(%s) + 1 from %s b " +
                " where a.%s < b.%s) as cnt from %s a where %s =? order by %s desc",
                col, col, DbController.TABLE_CHARACTER, col, col, DbController.TABLE_CHARACTER,
                "id", col);

        int result = -1;

        DbController dbHelper = DbController.getInstance();
        Log.d(TAG, "SQL: "+sql);

        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            Cursor c = db.rawQuery(sql, new String[]{id});

            if (c != null && c.moveToFirst()) {
                // Column 0 is the character's own value and column 1 is the computed rank, cnt.
                result = c.getInt(1);
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  result;
    }

    /**
     * Maps rows of the getCharacters query. In translated mode, name and role come from CASE
     * expressions aliased to the plain names, so lookup by name works in both modes.
     */
    private static List<Character> parseCharactersInQueryAll(Cursor c) {
        List<Character> list = new ArrayList<>();
        int idIdx = c.getColumnIndex("id");
        int nameIdx = c.getColumnIndex("name");
        int worldIdx = c.getColumnIndex("world");
        int roleIdx = c.getColumnIndex("role");
        int soulBreakListIdx = c.getColumnIndex("soul_break_list");
        int soulBreakEquipListIdx = c.getColumnIndex("soul_break_equip_list");

        int hpMaxIdx = c.getColumnIndex("hp_max");
        int atkMaxIdx = c.getColumnIndex("attack_max");
        int defMaxIdx = c.getColumnIndex("defense_max");
        int magMaxIdx = c.getColumnIndex("magic_max");
        int restMaxIdx = c.getColumnIndex("resistance_max");
        int mindMaxIdx = c.getColumnIndex("mind_max");
        int accMaxIdx = c.getColumnIndex("accuracy_max");
        int evaMaxIdx = c.getColumnIndex("evasion_max");
        int spdMaxIdx = c.getColumnIndex("speed_max");
        int totalIdx = c.getColumnIndex("total");

        // A do-while is used because the caller has already moved to the first row; the loop ends
        // when moveToNext finds no further row.
        do {
            Character entity = new Character();
            entity.setId(c.getString(idIdx));
            entity.setName(c.getString(nameIdx));
            entity.setWorld(c.getInt(worldIdx));
            entity.setRole(c.getString(roleIdx));
            entity.setSoulBreakList(c.getString(soulBreakListIdx));
            entity.setSoulBreakEquipList(c.getString(soulBreakEquipListIdx));

            entity.setHpMax(c.getInt(hpMaxIdx));
            entity.setAttackMax(c.getInt(atkMaxIdx));
            entity.setDefenseMax(c.getInt(defMaxIdx));
            entity.setMagicMax(c.getInt(magMaxIdx));
            entity.setResistanceMax(c.getInt(restMaxIdx));
            entity.setMindMax(c.getInt(mindMaxIdx));
            entity.setAccuracyMax(c.getInt(accMaxIdx));
            entity.setEvasionMax(c.getInt(evaMaxIdx));
            entity.setSpeedMax(c.getInt(spdMaxIdx));
            entity.setTotal(c.getInt(totalIdx));

            list.add(entity);
        } while (c.moveToNext());

        return list;
    }

    /**
     * Maps full rows from the SELECT * plus total queries, including the min, max and limit_max
     * value of each stat as well as level.
     */
    private static List<Character> parseCharacters(Cursor c) {
        List<Character> list = new ArrayList<>();
        int idIdx = c.getColumnIndex("id");
        int nameIdx = c.getColumnIndex("name");
        int imageIdx = c.getColumnIndex("image");
        int desIdx = c.getColumnIndex("description");
        int worldIdx = c.getColumnIndex("world");
        int roleIdx = c.getColumnIndex("role");
        int rcrMethodIdx = c.getColumnIndex("recruit_method");
        int mcRcrMethodIdx = c.getColumnIndex("mc_recruit_method");
        int soulBreakListIdx = c.getColumnIndex("soul_break_list");
        int soulBreakEquipListIdx = c.getColumnIndex("soul_break_equip_list");
        int recordMatListIdx = c.getColumnIndex("record_material_list");
        int equipWeaponListIdx = c.getColumnIndex("equip_weapon_list");
        int equipAmmorListIdx = c.getColumnIndex("equip_ammor_list");
        int equipAccListIdx = c.getColumnIndex("equip_accessory_list");
        int adTypeListIdx = c.getColumnIndex("ability_type_list");

        int lvMinIdx = c.getColumnIndex("lv_min");
        int hpMinIdx = c.getColumnIndex("hp_min");
        int atkMinIdx = c.getColumnIndex("attack_min");
        int defMinIdx = c.getColumnIndex("defense_min");
        int magMinIdx = c.getColumnIndex("magic_min");
        int restMinIdx = c.getColumnIndex("resistance_min");
        int mindMinIdx = c.getColumnIndex("mind_min");
        int accMinIdx = c.getColumnIndex("accuracy_min");
        int evaMinIdx = c.getColumnIndex("evasion_min");
        int spdMinIdx = c.getColumnIndex("speed_min");

        int lvMaxIdx = c.getColumnIndex("lv_max");
        int hpMaxIdx = c.getColumnIndex("hp_max");
        int atkMaxIdx = c.getColumnIndex("attack_max");
        int defMaxIdx = c.getColumnIndex("defense_max");
        int magMaxIdx = c.getColumnIndex("magic_max");
        int restMaxIdx = c.getColumnIndex("resistance_max");
        int mindMaxIdx = c.getColumnIndex("mind_max");
        int accMaxIdx = c.getColumnIndex("accuracy_max");
        int evaMaxIdx = c.getColumnIndex("evasion_max");
        int spdMaxIdx = c.getColumnIndex("speed_max");

        int lvMaxLmtIdx = c.getColumnIndex("lv_limit_max");
        int hpMaxLmtIdx = c.getColumnIndex("hp_limit_max");
        int atkMaxLmtIdx = c.getColumnIndex("attack_limit_max");
        int defMaxLmtIdx = c.getColumnIndex("defense_limit_max");
        int magMaxLmtIdx = c.getColumnIndex("magic_limit_max");
        int restMaxLmtIdx = c.getColumnIndex("resistance_limit_max");
        int mindMaxLmtIdx = c.getColumnIndex("mind_limit_max");
        int accMaxLmtIdx = c.getColumnIndex("accuracy_limit_max");
        int evaMaxLmtIdx = c.getColumnIndex("evasion_limit_max");
        int spdMaxLmtIdx = c.getColumnIndex("speed_limit_max");
        int totalIdx = c.getColumnIndex("total");

        // As in the other parser, the cursor must already be on its first row when this is called.
        do {
            Character entity = new Character();
            entity.setId(c.getString(idIdx));
            entity.setName(c.getString(nameIdx));
            entity.setImage(c.getString(imageIdx));
            entity.setDescription(c.getString(desIdx));
            entity.setWorld(c.getInt(worldIdx));
            entity.setRole(c.getString(roleIdx));
            entity.setRecruitMethod(c.getString(rcrMethodIdx));
            entity.setMcRecruitMethod(c.getString(mcRcrMethodIdx));
            entity.setSoulBreakList(c.getString(soulBreakListIdx));
            entity.setSoulBreakEquipList(c.getString(soulBreakEquipListIdx));
            entity.setRecordMaterialList(c.getString(recordMatListIdx));
            entity.setEquipWeaponList(c.getString(equipWeaponListIdx));
            entity.setEquipAmmorList(c.getString(equipAmmorListIdx));
            entity.setEquipAccessoryList(c.getString(equipAccListIdx));
            entity.setAbilityTypeList(c.getString(adTypeListIdx));

            entity.setLvMin(c.getInt(lvMinIdx));
            entity.setLvMax(c.getInt(lvMaxIdx));
            entity.setLvLimitMax(c.getInt(lvMaxLmtIdx));
            entity.setHpMin(c.getInt(hpMinIdx));
            entity.setHpMax(c.getInt(hpMaxIdx));
            entity.setHpLimitMax(c.getInt(hpMaxLmtIdx));
            entity.setAttackMin(c.getInt(atkMinIdx));
            entity.setAttackMax(c.getInt(atkMaxIdx));
            entity.setAttackLimitMax(c.getInt(atkMaxLmtIdx));
            entity.setDefenseMin(c.getInt(defMinIdx));
            entity.setDefenseMax(c.getInt(defMaxIdx));
            entity.setDefenseLimitMax(c.getInt(defMaxLmtIdx));
            entity.setMagicMin(c.getInt(magMinIdx));
            entity.setMagicMax(c.getInt(magMaxIdx));
            entity.setMagicLimitMax(c.getInt(magMaxLmtIdx));
            entity.setResistanceMin(c.getInt(restMinIdx));
            entity.setResistanceMax(c.getInt(restMaxIdx));
            entity.setResistanceLimitMax(c.getInt(restMaxLmtIdx));
            entity.setMindMin(c.getInt(mindMinIdx));
            entity.setMindMax(c.getInt(mindMaxIdx));
            entity.setMindLimitMax(c.getInt(mindMaxLmtIdx));
            entity.setAccuracyMin(c.getInt(accMinIdx));
            entity.setAccuracyMax(c.getInt(accMaxIdx));
            entity.setAccuracyLimitMax(c.getInt(accMaxLmtIdx));
            entity.setEvasionMin(c.getInt(evaMinIdx));
            entity.setEvasionMax(c.getInt(evaMaxIdx));
            entity.setEvasionLimitMax(c.getInt(evaMaxLmtIdx));
            entity.setSpeedMin(c.getInt(spdMinIdx));
            entity.setSpeedMax(c.getInt(spdMaxIdx));
            entity.setSpeedLimitMax(c.getInt(spdMaxLmtIdx));
            entity.setTotal(c.getInt(totalIdx));

            list.add(entity);
        } while (c.moveToNext());

        return list;
    }
}
