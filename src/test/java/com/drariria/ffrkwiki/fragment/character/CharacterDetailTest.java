/*
 * UI tests of the character detail pager opened from the MainActivity character list, using three
 * fixture characters with ids 1 to 3: Cloud, Tifa and Y'shtola. Pages are found through the
 * char_id argument of the pager's child fragments, not by position. settle() advances the main
 * looper one second after each step so that fragment transactions and pager moves complete. The
 * checks cover the header, the stats, equipment and animation tabs, links to soul break and
 * equipment details and back, and French text falling back to the server's database.
 */
package com.drariria.ffrkwiki.fragment.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.fragment.character.detailpage.CharacterAnimationSubFragment;
import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailFragment;
import com.drariria.ffrkwiki.fragment.main.AllCharactersFragment;
import com.drariria.ffrkwiki.fragment.setting.QuickLanguageSettingFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class CharacterDetailTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        // controller stays null only if startMain threw inside open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tapOpensThePagerAtThatCharacterAndSwipesToItsNeighbours() throws Exception {
        // List row 1 is Tifa, id 2, so the pager opens at position 1.
        open(1);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Tifa", text(page("2"), R.id.tv_name));
        // Plain setCurrentItem scrolls smoothly; settle() lets the scroll and the page creation
        // finish.
        pager().setCurrentItem(2);
        settle();
        assertEquals("Y'shtola", text(page("3"), R.id.tv_name));
        pager().setCurrentItem(0);
        settle();
        assertEquals("Cloud", text(page("1"), R.id.tv_name));

        main.onBackPressed();
        settle();
        assertTrue(top() instanceof AllCharactersFragment);
    }

    @Test
    public void headerShowsTheCharacterAndTheUnknownImageWhenNoneLoads() throws Exception {
        open(0);
        final View page = page("1");
        assertEquals("Cloud", text(page, R.id.tv_name));
        assertEquals("Sword & Board", text(page, R.id.tv_role));
        assertEquals("A mercenary.", text(page, R.id.tv_description));
        assertEquals(R.drawable.ic_ff_7, resourceOf(page, R.id.iv_world));
        assertTrue(page.findViewById(R.id.iv_icon).getTag() instanceof Future);
        // The loading view is removed from the page once the image attempt is over; no image loads
        // here, so the page shows img_character_unknown.
        TestData.waitFor(() -> page.findViewById(R.id.ll_loading) == null);
        assertEquals(R.drawable.img_character_unknown, resourceOf(page, R.id.iv_image));
    }

    @Test
    public void statsTabShowsStatsRanksSoulBreaksAndRecruitment() throws Exception {
        open(0);
        View page = page("1");
        // row() joins the header and three value cells, and the last cell is the rank as
        // CharacterDao computes it: HP 3000 is beaten only by 3200, giving 2, and ATK 130 ties for
        // first, giving 1.
        assertEquals("HP 300 3000 2", row(page, 1));
        assertEquals("ATK 30 130 1", row(page, 2));
        assertEquals("SPD 30 120 2", row(page, 9));
        assertEquals("Midgar & Sector 7", text(page, R.id.tv_recruitment_method));

        // ib_refresh steps through Cloud's three soul breaks and wraps back to the first after the
        // last; the gauge reads 2, 1, 0 along the way.
        assertSoulBreak(page, "Braver", "None", 2);
        page.findViewById(R.id.ib_refresh).performClick();
        assertSoulBreak(page, "Cross-slash", "Buster Sword", 1);
        page.findViewById(R.id.ib_refresh).performClick();
        assertSoulBreak(page, "Climhazzard", "Ultima Weapon", 0);
        page.findViewById(R.id.ib_refresh).performClick();
        assertSoulBreak(page, "Braver", "None", 2);
    }

    @Test
    public void equipmentTabListsWeaponsArmourAccessoriesAndAbilities() throws Exception {
        open(0);
        // Tab 1 is the equipment tab.
        View page = tab(page("1"), 1);
        assertEquals("Weapon", text(page, R.id.tv_h_weapons));
        assertEquals("Sword\nBroadsword", text(page, R.id.tv_weapons));
        assertEquals("Light Armor\nBracer", text(page, R.id.tv_ammor));
        assertEquals("Ring", text(page, R.id.tv_accessories));
        // Every ability line ends in a newline, the last one included.
        assertEquals("Fira (Rarity 3)\nCuraga (Rarity 4)\n", text(page, R.id.tv_abilities));
    }

    @Test
    public void animationTabOpens() throws Exception {
        open(0);
        tab(page("1"), 2);
        CharacterDetailFragment detail = detail("1");
        Fragment shown = null;
        // The child with getUserVisibleHint set is taken as the shown tab; the loop keeps the last
        // match.
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof CharacterAnimationSubFragment);
        assertNotNull(shown.getView());
    }

    @Test
    public void soulBreakAndEquipmentNamesOpenTheirDetailsOverTheCharacter() throws Exception {
        open(0);
        page("1").findViewById(R.id.tv_sb_name).performClick();
        settle();
        assertTrue(top() instanceof SoulBreakDetailFragment);
        // The soul break link opens id 20 over the character; after back, the pager fragment must
        // be on top and not hidden.
        assertEquals("20", top().getArguments().getString("item_id"));
        main.onBackPressed();
        settle();
        assertTrue(top() instanceof CharacterDetailMultipleFragment);
        assertFalse(top().isHidden());

        // One refresh moves to Cross-slash, whose equipment is Buster Sword, so the equipment link
        // has an id to open.
        page("1").findViewById(R.id.ib_refresh).performClick();
        page("1").findViewById(R.id.tv_equipment_name).performClick();
        settle();
        assertTrue(top() instanceof EquipmentDetailFragment);
        assertEquals("10", top().getArguments().getString("item_id"));
        main.onBackPressed();
        settle();
        assertTrue(top() instanceof CharacterDetailMultipleFragment);
        assertFalse(top().isHidden());
    }

    @Test
    public void languageChangeRedrawsThePageFallingBackToTheServersDatabase() throws Exception {
        open(1);
        // Refreshes before the switch; after the redraw Cloud shows his first soul break again, as
        // Braver-fr below shows.
        page("1").findViewById(R.id.ib_refresh).performClick();
        MenuItem lang = shadowOf(main).getOptionsMenu().findItem(R.id.action_change_lang);
        // The item's title is the code of the current language.
        assertEquals("EN", lang.getTitle());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, lang);
        settle();
        assertTrue(top() instanceof QuickLanguageSettingFragment);
        GridView languages = (GridView) main.findViewById(R.id.languageGridView);
        languages.performItemClick(languages.getChildAt(1), 1, 1); // French
        settle();

        assertTrue(top() instanceof CharacterDetailMultipleFragment);
        assertEquals("FR", lang.getTitle());
        // Tifa and Y'shtola have no French rows and keep the server's text. Cloud takes each
        // French field there is, while Cross-slash, which has none, stays in English.
        assertEquals("Tifa", text(page("2"), R.id.tv_name));
        assertEquals("Monk", text(page("2"), R.id.tv_role));
        assertEquals("Y'shtola", text(page("3"), R.id.tv_name));
        View cloud = page("1");
        assertEquals("Cloud-fr", text(cloud, R.id.tv_name));
        assertEquals("Mercenaire", text(cloud, R.id.tv_role));
        assertEquals("Un mercenaire.", text(cloud, R.id.tv_description));
        assertEquals("Midgar-fr", text(cloud, R.id.tv_recruitment_method));
        assertEquals("Épée\nGlaive", text(cloud, R.id.tv_weapons));
        assertEquals("Braver-fr", text(cloud, R.id.tv_sb_name));
        cloud.findViewById(R.id.ib_refresh).performClick();
        assertEquals("Cross-slash", text(cloud, R.id.tv_sb_name));
    }

    private void open(int row) throws Exception {
        controller = TestData.startMain();
        main = controller.get();
        final ListView list = (ListView) main.findViewById(R.id.lv_characters);
        // Waits for all three rows before clicking.
        TestData.waitFor(() -> list.getCount() == 3);
        settle();
        // getChildAt(row) only sees rows that are laid out, which is why settle() runs first.
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
    }

    private void settle() {
        // Advances the paused main looper by one second, running posted and delayed main-thread
        // work such as fragment transactions and pager scrolls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.vp_characters);
    }

    private CharacterDetailFragment detail(String id) {
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            // getFragments() of the support library may hold null entries, so they are skipped
            // before the argument is read.
            if (f != null && id.equals(f.getArguments().getString("char_id"))) {
                return (CharacterDetailFragment) f;
            }
        }
        // Fails the test, naming the id, when no child fragment carries it.
        throw new AssertionError("no page for character " + id);
    }

    private View page(String id) {
        return detail(id).getView();
    }

    /** Taps a tab of the page's tab strip. */
    private View tab(View page, int position) {
        // The indicator's first child holds the tab views, one per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        settle();
        // The nested pager must have moved to the tapped tab.
        assertEquals(position, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        return page;
    }

    private void assertSoulBreak(View page, String name, String equipment, int gauge) {
        assertEquals(name, text(page, R.id.tv_sb_name));
        assertEquals(equipment, text(page, R.id.tv_equipment_name));
        assertEquals(gauge, ((ProgressBar) page.findViewById(R.id.pb_gauge)).getProgress());
    }

    private static String row(View page, int index) {
        View row = ((TableLayout) page.findViewById(R.id.tb_stats)).getChildAt(index);
        // Joining four cells with spaces lets one string compare a whole row.
        return text(row, R.id.tv_row_header) + " " + text(row, R.id.tv_1st_value) + " "
                + text(row, R.id.tv_2nd_value) + " " + text(row, R.id.tv_3rd_value);
    }

    private static int resourceOf(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
