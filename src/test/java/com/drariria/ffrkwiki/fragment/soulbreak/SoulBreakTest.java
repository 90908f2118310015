/*
 * Robolectric tests for the soul break screen, run against the fixture data behind the
 * MenuScreenTest base. Each test starts with the screen already open from the menu. It then drives
 * the screen through the grid, the search box, the sort and filter panel or the detail pager, and
 * checks captions and detail fields. Screen changes land after the triggering call returns, so
 * tests poll with TestData.waitFor before asserting. The helpers for the grid, pager, current page
 * and top fragment come from the base class.
 */
package com.drariria.ffrkwiki.fragment.soulbreak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.fragment.MenuScreenTest;
import com.drariria.ffrkwiki.fragment.character.CharacterDetailFragment;
import com.drariria.ffrkwiki.view.VideoViewerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoulBreakTest extends MenuScreenTest {

    @Before
    public void openSoulBreaks() throws Exception {
        // Runs before every test, so each one begins on the soul break grid.
        openFromMenu(3, 6);
    }

    @Test
    public void listShowsIconsAndNamesByName() {
        // The six fixture entries appear in alphabetical order, which is the default name sort.
        assertEquals(Arrays.asList("Aether Flow", "Beat Rush", "Braver", "Climhazzard", "Cross-slash", "Holy Light"),
                captions());
        View icon = grid().getAdapter().getView(0, null, grid()).findViewById(R.id.iv_icon);
        // The Robolectric shadow records which resource the drawable was built from, so the icon
        // background is checked by resource id.
        assertEquals(R.drawable.ic_sb_bg, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchIgnoresCase() throws Exception {
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("Br", false);
        // Waits for the grid to shrink to one cell instead of asserting at once.
        TestData.waitFor(() -> grid().getCount() == 1);
        assertEquals(Arrays.asList("Braver"), captions());
    }

    @Test
    public void sortPanelByGaugeCaptionsTheGauge() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        // Picks gauge sorting, flips the order and ticks the self box, then closes the panel with
        // the same menu item to apply the choices.
        main.findViewById(R.id.rb_gauge).performClick();
        main.findViewById(R.id.btn_sort_order).performClick();
        main.findViewById(R.id.ccb_self).performClick();
        shadowOf(main).clickMenuItem(R.id.action_sort_filter);
        TestData.waitFor(() -> grid().getCount() == 4);
        // With gauge sorting the captions show gauge values, here in descending order, and the
        // self box leaves four of the six entries.
        assertEquals(Arrays.asList("3", "3", "2", "1"), captions());
    }

    @Test
    public void detailPagerShowsTappedItemAndItsNeighbours() throws Exception {
        // Position 2 in name order is Braver, and pager positions follow the grid, so 3 is
        // Climhazzard and 1 is Beat Rush.
        View page = openDetail(2);
        assertEquals("Braver", text(page, R.id.tv_name));
        assertEquals("Deals damage to 'one' enemy.", text(page, R.id.tv_effect));
        assertEquals("Single enemy", text(page, R.id.tv_target));
        assertEquals(2, ((ProgressBar) page.findViewById(R.id.pb_gauge)).getProgress());
        assertEquals("Cloud", text(page, R.id.tv_character_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_sb).getVisibility());

        pager().setCurrentItem(3);
        TestData.waitFor(() -> "Climhazzard".equals(text(currentPage(), R.id.tv_name)));
        assertEquals("None", text(currentPage(), R.id.tv_additional_info));
        // Climhazzard's video button is hidden, while Braver's is shown.
        assertEquals(View.GONE, currentPage().findViewById(R.id.btn_sb).getVisibility());
        pager().setCurrentItem(1);
        TestData.waitFor(() -> "Beat Rush".equals(text(currentPage(), R.id.tv_name)));
        assertEquals("Self", text(currentPage(), R.id.tv_target));
    }

    @Test
    public void characterAndVideoLinks() throws Exception {
        View page = openDetail(2);
        page.findViewById(R.id.tv_character_name).performClick();
        TestData.waitFor(() -> top() instanceof CharacterDetailFragment);
        assertEquals("1", top().getArguments().getString("char_id"));
        // Back returns to the pager, which must be visible again before its page views are
        // clicked.
        main.onBackPressed();
        TestData.waitFor(() -> top() instanceof SoulBreakDetailMultipleFragment && top().isVisible());

        // Braver's button opens an in-app video dialog, while Cross-slash's button below leaves
        // the app with a view intent.
        page.findViewById(R.id.btn_sb).performClick();
        TestData.waitFor(() -> top() instanceof VideoViewerDialog);
        main.onBackPressed();
        TestData.waitFor(() -> top() instanceof SoulBreakDetailMultipleFragment && top().isVisible());

        pager().setCurrentItem(4);
        TestData.waitFor(() -> "Cross-slash".equals(text(currentPage(), R.id.tv_name)));
        currentPage().findViewById(R.id.btn_sb).performClick();
        // Robolectric records the intent instead of starting another app.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", intent.getDataString());
    }

    @Test
    public void languageChangeRedrawsTheDetail() throws Exception {
        openDetail(2);
        // The picked language switches the fixtures to their French strings, and the open page
        // must redraw without being reopened.
        pickLanguage(1);
        TestData.waitFor(() -> "Braver-fr".equals(text(currentPage(), R.id.tv_name)));
        assertEquals("Inflige des dégâts.", text(currentPage(), R.id.tv_effect));
        assertEquals("Un ennemi", text(currentPage(), R.id.tv_target));
        assertEquals("Cloud-fr", text(currentPage(), R.id.tv_character_name));
    }
}
