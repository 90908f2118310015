/*
 * Drives the equipment screen through the shared menu-screen harness, and each test starts on the
 * grid that openEquipment opens. The tests cover search, the sort and filter panel, the detail
 * pager and its links, and the language switch. Views are read through inherited helpers such as
 * grid(), captions(), openDetail(), pager() and top(), so the expected values come from the
 * harness's test data. Background work is awaited with TestData.waitFor polling a condition rather
 * than with fixed delays, so each assertion runs only once its polled state holds.
 */
package com.drariria.ffrkwiki.fragment.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.fragment.MenuScreenTest;
import com.drariria.ffrkwiki.fragment.character.CharacterDetailFragment;
import com.drariria.ffrkwiki.fragment.main.AllCharactersFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest extends MenuScreenTest {

    /**
     * Runs before every test, so no test depends on where another one left the activity.
     */
    @Before
    public void openEquipment() throws Exception {
        openFromMenu(2, 4);
    }

    @Test
    public void listShowsIconsAndNamesByName() {
        // With no sort chosen, the captions are the item names, in alphabetical order.
        assertEquals(Arrays.asList("Aegis Shield", "Buster Sword", "Ribbon", "Ultima Weapon"), captions());
        // Passing a null convertView asks the adapter for a fresh row view, so the check does not
        // depend on the grid having laid out its children.
        View icon = grid().getAdapter().getView(0, null, grid()).findViewById(R.id.iv_icon);
        // The Robolectric shadow records which resource a drawable came from, so resource ids are
        // compared instead of bitmaps.
        assertEquals(R.drawable.ic_eq_bg, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchIgnoresCaseAndBackClosesItFirst() throws Exception {
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        // The action view must be expanded first, because the query goes into the SearchView it
        // holds.
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("Sword", false);
        // Filtering may finish asynchronously, so the test waits for the count to drop from 4 to
        // 1.
        TestData.waitFor(() -> grid().getCount() == 1);
        assertEquals(Arrays.asList("Buster Sword"), captions());

        // The first back press only closes the search and restores all four items; the equipment
        // screen stays on top.
        main.onBackPressed();
        TestData.waitFor(() -> grid().getCount() == 4);
        assertTrue(top() instanceof AllEquipmentsFragment);
        // Only a second back press leaves the screen and returns to the characters list.
        main.onBackPressed();
        TestData.waitFor(() -> top() instanceof AllCharactersFragment);
    }

    @Test
    public void sortPanelReordersFiltersAndCaptionsTheStat() throws Exception {
        // The first menu click opens the panel and the second closes it. The changes made in
        // between (ATK sort, flipped order, accessories unticked) take effect when it closes.
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        main.findViewById(R.id.rb_attack).performClick();
        main.findViewById(R.id.btn_sort_order).performClick();
        main.findViewById(R.id.ccb_accessory).performClick();
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        TestData.waitFor(() -> grid().getCount() == 3);
        // Dropping the accessory leaves three items. The captions switch from names to the ATK
        // value, highest first: 150, 100, 0.
        assertEquals(Arrays.asList("150", "100", "0"), captions());
    }

    @Test
    public void untickingEveryTypeEmptiesTheList() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        // With all three types unticked, the list must go empty rather than fall back to showing
        // everything.
        main.findViewById(R.id.ccb_weapon).performClick();
        main.findViewById(R.id.ccb_armor).performClick();
        main.findViewById(R.id.ccb_accessory).performClick();
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        TestData.waitFor(() -> grid().getCount() == 0);
    }

    @Test
    public void detailPagerShowsTappedItemAndItsNeighbours() throws Exception {
        // Position 1 of the name-sorted grid is Buster Sword.
        View page = openDetail(1);
        assertEquals("Buster Sword", text(page, R.id.tv_name));
        assertEquals(R.drawable.ic_star_5,
                shadowOf(((ImageView) page.findViewById(R.id.iv_rarity)).getDrawable()).getCreatedFromResId());
        assertEquals("Weapon", text(page, R.id.tv_type));
        assertEquals("Sword", text(page, R.id.tv_detail_type));
        TableLayout stats = (TableLayout) page.findViewById(R.id.tb_stats);
        // The table has eight rows, and row 1 is ATK with the two values 50 and 100.
        assertEquals(8, stats.getChildCount());
        assertEquals("ATK", text(stats.getChildAt(1), R.id.tv_row_header));
        assertEquals("50", text(stats.getChildAt(1), R.id.tv_1st_value));
        assertEquals("100", text(stats.getChildAt(1), R.id.tv_2nd_value));
        assertEquals("ATK +10 & more", text(page, R.id.tv_bonus_effect));
        assertEquals("Cross-slash", text(page, R.id.tv_sb));
        assertEquals("Damage to 'all' enemies.", text(page, R.id.tv_description));
        // A soul break owner shows the gauge with progress 1. Ribbon has no soul break, so it
        // shows "None" and the gauge is gone.
        assertEquals(1, ((ProgressBar) page.findViewById(R.id.pb_gauge)).getProgress());
        assertEquals("Cloud", text(page, R.id.tv_character));

        // Moving to neighbours on both sides shows that the pager holds the whole list and not
        // just the tapped item.
        pager().setCurrentItem(2);
        TestData.waitFor(() -> "Ribbon".equals(text(currentPage(), R.id.tv_name)));
        assertEquals("None", text(currentPage(), R.id.tv_sb));
        assertEquals(View.GONE, currentPage().findViewById(R.id.pb_gauge).getVisibility());
        pager().setCurrentItem(0);
        TestData.waitFor(() -> "Aegis Shield".equals(text(currentPage(), R.id.tv_name)));
    }

    @Test
    public void soulBreakAndCharacterLinksOpenOverTheDetail() throws Exception {
        View page = openDetail(1);
        // Tapping the soul break name opens its detail over the pager. Back must return to the
        // pager with it visible again.
        page.findViewById(R.id.tv_sb).performClick();
        TestData.waitFor(() -> top() instanceof SoulBreakDetailFragment);
        assertEquals("Cross-slash", text(top().getView(), R.id.tv_name));
        main.onBackPressed();
        TestData.waitFor(() -> top() instanceof EquipmentDetailMultipleFragment && top().isVisible());

        page.findViewById(R.id.tv_character).performClick();
        TestData.waitFor(() -> top() instanceof CharacterDetailFragment);
        // The character link passes the id as a string argument under "char_id".
        assertEquals("1", top().getArguments().getString("char_id"));
        main.onBackPressed();
        TestData.waitFor(() -> top() instanceof EquipmentDetailMultipleFragment && top().isVisible());
    }

    @Test
    public void languageChangeRedrawsTheDetail() throws Exception {
        openDetail(1);
        // The open page must redraw in place, with name, type, bonus text and stat header all
        // localised, without reopening the detail.
        pickLanguage(1);
        TestData.waitFor(() -> "Épée broyeuse".equals(text(currentPage(), R.id.tv_name)));
        assertEquals("Arme", text(currentPage(), R.id.tv_type));
        assertEquals("ATQ +10", text(currentPage(), R.id.tv_bonus_effect));
        assertEquals("ATQ", text(((TableLayout) currentPage().findViewById(R.id.tb_stats)).getChildAt(1), R.id.tv_row_header));
    }
}
