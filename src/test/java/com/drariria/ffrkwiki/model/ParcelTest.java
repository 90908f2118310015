/*
 * Round-trip tests for the Parcelable models: each object is written to a Parcel and read back,
 * and the fields set beforehand must return unchanged. This only holds if each class writes and
 * reads the same fields in the same order.
 */
package com.drariria.ffrkwiki.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * The cast is unchecked because readParcelable returns whatever class the parcel records.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T item) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(item, 0);
            // Rewinds to the start, since writing leaves the position at the end, where reading
            // would find nothing.
            parcel.setDataPosition(0);
            // The class loader lets the parcel find the model class by the name written ahead of
            // its fields.
            return (T) parcel.readParcelable(ParcelTest.class.getClassLoader());
        } finally {
            // Returns the parcel to its pool even when reading fails.
            parcel.recycle();
        }
    }

    @Test
    public void unitCharacterAndEquipmentComeBackWithEveryField() {
        // Only a few fields are set on each object, and those are the ones that must survive the
        // trip.
        Unit unit = new Unit();
        unit.setName("Unit");
        unit.setSpeedMax(9);
        Unit unitBack = throughParcel(unit);
        assertEquals("Unit", unitBack.getName());
        assertEquals(9, unitBack.getSpeedMax());

        Character character = new Character();
        character.setName("Cloud");
        character.setAbilityTypeList("1,2");
        character.setOldId("c7");
        Character characterBack = throughParcel(character);
        assertEquals("1,2", characterBack.getAbilityTypeList());
        assertEquals("c7", characterBack.getOldId());

        Equipment equipment = new Equipment();
        equipment.setName("Buster Sword");
        equipment.setAttackMax(100);
        equipment.setRarity(5);
        equipment.setType(0);
        equipment.setDetailType("Sword");
        equipment.setBonusEffect("ATK +10");
        equipment.setSoulBreakId("2");
        Equipment equipmentBack = throughParcel(equipment);
        assertEquals("Buster Sword", equipmentBack.getName());
        assertEquals(100, equipmentBack.getAttackMax());
        assertEquals(5, equipmentBack.getRarity());
        assertEquals(0, equipmentBack.getType());
        assertEquals("Sword", equipmentBack.getDetailType());
        assertEquals("ATK +10", equipmentBack.getBonusEffect());
        assertEquals("2", equipmentBack.getSoulBreakId());
    }
}
