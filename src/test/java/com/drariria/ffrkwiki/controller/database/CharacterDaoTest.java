/*
 * Runs CharacterDao and its sibling DAOs on fixture databases, with the user language set through
 * PreferenceHelper. The checks cover how getRank treats equal stats, how the character list mixes
 * translated fields with the server's database and filters by series, that translated lookups need
 * the row in the server's database, and that a broken translation file does not spoil later list
 * queries.
 */
package com.drariria.ffrkwiki.controller.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterDaoTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the fixture files even after another
        // test has emptied the fr database.
        TestData.installDatabases();
    }

    @Test
    public void rankCountsOnlyGreaterValuesSoTiesShareARank() {
        // attack_max: 130, 130, 60; hp_max: 3000, 3200, 2500
        assertEquals(1, CharacterDao.getRank("1", "attack_max"));
        // Rank is one plus the number of characters with a strictly greater value: ids 1 and 2
        // both have 130 with nothing above them, so both rank 1, and id 3 at 60 has two above it,
        // giving 3 rather than 2.
        assertEquals(1, CharacterDao.getRank("2", "attack_max"));
        assertEquals(3, CharacterDao.getRank("3", "attack_max"));
        // Only id 2's 3200 beats id 1's 3000, so the rank is 2.
        assertEquals(2, CharacterDao.getRank("1", "hp_max"));
    }

    @Test
    public void listTakesNameAndRoleFromThePickedLanguageAndFallsBackToTheServersDatabase() {
        PreferenceHelper.setLanguage(Lang.French);
        List<Character> list = CharacterDao.getCharacters(Arrays.asList(7, 13), "name", true);

        // Cloud has a French row, so its name and role come from it; Tifa and Y'shtola keep the
        // server's text, and at this level the name still carries the &#39; entity.
        assertEquals(Arrays.asList("Cloud-fr", "Tifa", "Y&#39;shtola"), names(list));
        assertEquals("Mercenaire", list.get(0).getRole());
        assertEquals("Monk", list.get(1).getRole());
        assertEquals(805, list.get(0).getTotal());
    }

    @Test
    public void seriesFilterKeepsOnlyTheCheckedSeries() {
        assertEquals(Arrays.asList("Cloud", "Tifa"), names(CharacterDao.getCharacters(Arrays.asList(0, 7), "name", true)));
        assertEquals(Arrays.asList("Y&#39;shtola"), names(CharacterDao.getCharacters(Arrays.asList(13), "name", true)));
        // An empty series list gives no characters, not every character.
        assertEquals(0, CharacterDao.getCharacters(Collections.<Integer>emptyList(), "name", true).size());
    }

    @Test
    public void translatedLookupOfAnIdMissingFromTheServersDatabaseGivesNull() {
        // Ids 91 to 95 are in the fr database only.
        assertNull(CharacterDao.getTranslatedCharacterWithId("91", Lang.French));
        // The same rule holds for all five DAOs: a row that exists only in the translation still
        // yields null.
        assertNull(SoulBreakDao.getTranslatedSoulBreakWithId("92", Lang.French));
        assertNull(EquipmentDao.getTranslatedEquipmentWithId("93", Lang.French));
        assertNull(AbilityDao.getTranslatedAbilityWithId("94", Lang.French));
        assertNull(OrbDao.getTranslatedOrbWithId("95", Lang.French));
    }

    @Test
    public void listQueryThatFailsAfterTheAttachLeavesTheNextListWorking() throws Exception {
        // An empty fr file attaches as db1 but has no tables, so each list query throws.
        new FileOutputStream(RuntimeEnvironment.getApplication().getDatabasePath("fr_ffrk")).close();
        PreferenceHelper.setLanguage(Lang.French);
        CharacterDao.getCharacters(Arrays.asList(7), "name", true);
        EquipmentDao.getAllEquipments(Arrays.asList("0"), "name", true);
        SoulBreakDao.getAllSoulBreaks(Arrays.asList(1), "name", true);
        AbilityDao.getAllAbilities("name", true);
        OrbDao.getAllOrbs("name", true);

        // The five calls above are only made to fail on the empty fr file; what is checked is that
        // a list in another language afterwards still returns all three orbs.
        PreferenceHelper.setLanguage(Lang.Spanish);
        assertEquals(3, OrbDao.getAllOrbs("name", true).size());
    }

    private static List<String> names(List<Character> list) {
        List<String> names = new ArrayList<>();
        for (Character c : list) {
            names.add(c.getName());
        }
        return names;
    }
}
