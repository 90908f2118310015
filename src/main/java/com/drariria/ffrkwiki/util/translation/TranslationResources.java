/*
 * Gson fills this class from lang.json. Each public field receives the TranslationItem stored
 * under the JSON key in its SerializedName, so keys may contain spaces while the field keeps a
 * Java name. A key absent from the file leaves its field null. The views call get on these fields
 * directly, so every label they use must exist in the file.
 */
package com.drariria.ffrkwiki.util.translation;

import com.google.gson.annotations.SerializedName;

public class TranslationResources
{
	/**
	 * Read from the "version" key; Gson leaves this int at 0 when the key is missing.
	 */
	@SerializedName("version")
	public int version;

	// COMMON
	@SerializedName("rank")
	public TranslationItem mRank;
	@SerializedName("lv")
	public TranslationItem mLv;
	@SerializedName("name")
	public TranslationItem mName;
	@SerializedName("stats")
	public TranslationItem mStats;
	@SerializedName("hp")
	public TranslationItem mHp;
	@SerializedName("atk")
	public TranslationItem mAtk;
	@SerializedName("def")
	public TranslationItem mDef;
	@SerializedName("mag")
	public TranslationItem mMag;
	@SerializedName("res")
	public TranslationItem mRes;
	@SerializedName("mnd")
	public TranslationItem mMnd;
	@SerializedName("acc")
	public TranslationItem mAcc;
	@SerializedName("eva")
	public TranslationItem mEva;
	@SerializedName("spd")
	public TranslationItem mSpd;
	@SerializedName("total")
	public TranslationItem mTotal;
	@SerializedName("feedback")
	public TranslationItem mFeedback;
	@SerializedName("use")
	public TranslationItem mUse;
	@SerializedName("type")
	public TranslationItem mType;
	@SerializedName("target")
	public TranslationItem mTarget;
	/**
	 * The three numbered target keys map to separate fields rather than an array, so each needs
	 * its own entry in the file.
	 */
	@SerializedName("target_0")
	public TranslationItem mTarget0;
	@SerializedName("target_1")
	public TranslationItem mTarget1;
	@SerializedName("target_2")
	public TranslationItem mTarget2;
	@SerializedName("cost")
	public TranslationItem mCost;
	@SerializedName("effect")
	public TranslationItem mEffect;
	@SerializedName("recruitment")
	public TranslationItem mRecruitment;
	@SerializedName("none")
	public TranslationItem mNone;
	/**
	 * A JSON key with a space cannot be a Java identifier, so it can only be matched through
	 * SerializedName; renaming the field leaves the key unchanged.
	 */
	@SerializedName("used by")
	public TranslationItem mUsedBy;
	@SerializedName("by series")
	public TranslationItem mBySeries;
	@SerializedName("by type")
	public TranslationItem mByType;
	@SerializedName("by target")
	public TranslationItem mByTarget;
	@SerializedName("descending")
	public TranslationItem mDescending;
	@SerializedName("sort by")
	public TranslationItem mSortBy;
	/**
	 * Filled from the "ascending" key; the filter views read this field for the ascending label of
	 * their sort order button.
	 */
	@SerializedName("ascending")
	public TranslationItem mAccending;
	/**
	 * The JSON key is "settings" while the field name is singular; only the key has to match the
	 * file.
	 */
	@SerializedName("settings")
	public TranslationItem mSetting;
	@SerializedName("character")
	public TranslationItem mCharacter;
	@SerializedName("equipment")
	public TranslationItem mEquipment;
	@SerializedName("self")
	public TranslationItem mSelf;
	@SerializedName("single")
	public TranslationItem mSingle;
	@SerializedName("all enemies")
	public TranslationItem mAllEnemies;

	// EQUIPMENT
	@SerializedName("equipment_cat_0")
	public TranslationItem mEquipmentCat0;
	/**
	 * Parsing depends only on the SerializedName value; changing it without editing lang.json
	 * leaves the field null.
	 */
	@SerializedName("equipment_cat_1")
	public TranslationItem mEquipmentCat1;
	@SerializedName("equipment_cat_2")
	public TranslationItem mEquipmentCat2;
	@SerializedName("weapon")
	public TranslationItem mWeapon;
	@SerializedName("armor")
	public TranslationItem mArmor;
	@SerializedName("accessory")
	public TranslationItem mAccessory;
	@SerializedName("starting value")
	public TranslationItem mStartingValue;
	@SerializedName("bonus effect")
	public TranslationItem mBonusEffect;
	@SerializedName("orb")
	public TranslationItem mOrb;
	@SerializedName("price")
	public TranslationItem mPrice;
	@SerializedName("rarity")
	public TranslationItem mRarity;

	// CHARACTER
	@SerializedName("soul gauge")
	public TranslationItem mSoulGauge;
	@SerializedName("max combined")
	public TranslationItem mMaxCombined;
	@SerializedName("school")
	public TranslationItem mSchool;
	@SerializedName("ability")
	public TranslationItem mAbility;
	@SerializedName("soul break")
	public TranslationItem mSoulBreak;
	/**
	 * Filled from "orb required honing", paired with mCreationOrbs below, which is filled from
	 * "orb required creation".
	 */
	@SerializedName("orb required honing")
	public TranslationItem mHoningOrbs;
	@SerializedName("orb required creation")
	public TranslationItem mCreationOrbs;

}
