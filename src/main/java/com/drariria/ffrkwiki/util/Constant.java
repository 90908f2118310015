/*
 * Collects fragment tags, local-broadcast action names with the extra keys Util attaches to them,
 * and drawable id tables that are read by position.
 */
package com.drariria.ffrkwiki.util;

import com.drariria.ffrkwiki.R;

public class Constant {

    public static final String TAG_CHARACTER_DETAIL = "character_detail";
    public static final String TAG_ORB_DETAIL = "orb_detail";
    // Broadcast Actions
    public static final String ACTION_LANGUAGE_CHANGED = "lang_changed"; // 언어변경
    /**
     * Util.requestShowProgress sends this action with a boolean extra under BK_WILL_SHOW_PROGRESS.
     */
    public static final String ACTION_SHOW_PROGRESS = "update_progress"; // fragment가 progress를 표시하는 요청.
    /**
     * Util.requestLoadDataOnPage sends this action with BK_TAG and BK_POSITION extras.
     */
    public static final String ACTION_NOTIFY_LOAD_DATA = "load_data";
    public static final String ACTION_SYS_LANGUAGE_CHANGED = "sys_lang_changed";
    // Broadcast Sending Params
    public static final String BK_WILL_SHOW_PROGRESS = "will_show"; // progress를 표시할지에 대한 파라미터
    public static final String BK_POSITION = "position";
    public static final String BK_TAG = "tag";
    public static final int[] RARITY_RES_IDS = new int[]{
            R.drawable.ic_star_1, R.drawable.ic_star_2, R.drawable.ic_star_3,
            R.drawable.ic_star_4, R.drawable.ic_star_5, R.drawable.ic_star_6,
            R.drawable.ic_star_7
    };
    /**
     * There are fourteen entries, so index n gives ic_ff_n for n from 0 to 13, the same range as
     * PreferenceHelper's per-world character filter keys; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] WORLD_RES_IDS = new int[]{
            R.drawable.ic_ff_0, R.drawable.ic_ff_1, R.drawable.ic_ff_2,
            R.drawable.ic_ff_3, R.drawable.ic_ff_4, R.drawable.ic_ff_5,
            R.drawable.ic_ff_6, R.drawable.ic_ff_7, R.drawable.ic_ff_8,
            R.drawable.ic_ff_9, R.drawable.ic_ff_10, R.drawable.ic_ff_11,
            R.drawable.ic_ff_12, R.drawable.ic_ff_13
    };
}
