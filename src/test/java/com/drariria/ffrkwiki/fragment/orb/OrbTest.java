/*
 * Tests the orb screen through the shared menu-screen harness. It covers the name-sorted grid,
 * live search, the sort panel, the detail pager with its reward and collect dungeon lists, and the
 * language switch. It also covers ServiceManager.getOrbIcon on a broken download. Dungeon rows
 * appear after their page does, so they are awaited with TestData.waitFor. The last test runs a
 * local HttpServer whose handler breaks the response partway through the body.
 */
package com.drariria.ffrkwiki.fragment.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.fragment.MenuScreenTest;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.FileManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrbTest extends MenuScreenTest {

    @Before
    public void openOrbs() throws Exception {
        // Each test begins on the orb grid opened through the harness.
        openFromMenu(5, 3);
    }

    @Test
    public void listShowsIconAndName() {
        // name order: Greater Black, Major Power, Minor White
        View cell = cell(1);
        // The resId helper compares the background by the resource id it was created from.
        assertEquals(R.drawable.ic_ab_bg, resId(cell.findViewById(R.id.iv_icon).getBackground()));
        assertEquals("Major Power", text(cell, R.id.tv_title));
        assertEquals("Orbs", main.getSupportActionBar().getTitle());
    }

    @Test
    public void searchNarrowsAsTheUserTypes() {
        MenuItem item = menuItem(R.id.action_search);
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        // There is no wait here, so search filtering must apply synchronously. "m" keeps Major
        // Power and Minor White, and "mi" keeps only Minor White.
        search.setQuery("m", false);
        assertEquals(2, grid().getCount());
        search.setQuery("mi", false);
        assertEquals(1, grid().getCount());
        assertEquals("Minor White", caption(0));
    }

    @Test
    public void sortPanelOrdersByEachFieldAndCaptionFollows() throws Exception {
        // Price ascending puts 10 first and 300 last, and the captions switch to prices.
        sortBy(R.id.rb_price, false);
        TestData.waitFor(() -> "10".equals(caption(0)) && "300".equals(caption(2)));
        sortBy(R.id.rb_rarity, false);
        TestData.waitFor(() -> "Minor White".equals(caption(0)) && "Greater Black".equals(caption(2)));
        // Only the type sort flips the order, so its captions run from White down to Black.
        sortBy(R.id.rb_type, true);
        TestData.waitFor(() -> "White".equals(caption(0)) && "Black".equals(caption(2)));
        // The order flipped for type is still in force, so names come descending, with Minor White
        // before Greater Black.
        sortBy(R.id.rb_name, false);
        TestData.waitFor(() -> "Minor White".equals(caption(0)) && "Greater Black".equals(caption(2)));
    }

    @Test
    public void detailPagerOpensAtTheTappedOrbAndLoadsDungeonsWhenSettled() throws Exception {
        View page = openDetail(1);
        assertEquals("Major Power", text(page, R.id.tv_name));
        assertEquals(R.drawable.ic_star_3, resId(((ImageView) page.findViewById(R.id.iv_rarity)).getDrawable()));
        assertEquals("100", text(page, R.id.tv_price));
        assertEquals("A power orb.", text(page, R.id.tv_description));
        LinearLayout rewards = (LinearLayout) page.findViewById(R.id.ll_rewards_container);
        LinearLayout collects = (LinearLayout) page.findViewById(R.id.ll_collect_container);
        // Rewards and collects fill asynchronously; the test waits for two reward rows and one
        // collect row.
        TestData.waitFor(() -> rewards.getChildCount() == 2 && collects.getChildCount() == 1);
        assertDungeon(rewards.getChildAt(0), R.drawable.ic_ff_7, "Midgar & Sector 7", "Classic");
        assertDungeon(rewards.getChildAt(1), R.drawable.ic_ff_1, "Elite 'Trial'", "Elite");
        assertDungeon(collects.getChildAt(0), R.drawable.ic_ff_0, "Event Dungeon", "Event");
        // the neighbour waits until the pager settles on it
        assertEquals(0, ((LinearLayout) page(2).findViewById(R.id.ll_rewards_container)).getChildCount());
        // With smooth scroll off the pager settles at once. Only then does page 2 load its lists,
        // which are empty.
        pager().setCurrentItem(2, false);
        assertEmptyDungeons(page(2));
    }

    @Test
    public void unknownAndEmptyDungeonListsShowAnEmptyRow() throws Exception {
        // The orb at position 0 has unknown or empty dungeon lists, so each container shows a
        // single placeholder row.
        assertEmptyDungeons(openDetail(0));
    }

    @Test
    public void languageChangeRedrawsThePage() throws Exception {
        View page = openDetail(1);
        LinearLayout rewards = (LinearLayout) page.findViewById(R.id.ll_rewards_container);
        TestData.waitFor(() -> rewards.getChildCount() == 2);
        // The same page view must redraw in French: name, description and price header. Its
        // dungeons must reload with the French name, and the menu title must become FR.
        pickLanguage(1);
        assertEquals("Pouvoir majeur", text(page, R.id.tv_name));
        assertEquals("Orbe de pouvoir.", text(page, R.id.tv_description));
        assertEquals("Prix", text(page, R.id.tv_h_price));
        TestData.waitFor(() -> rewards.getChildCount() == 2
                && "Midgar-fr".equals(text(rewards.getChildAt(0), R.id.tv_dungeon_name)));
        assertEquals("FR", menuItem(R.id.action_change_lang).getTitle().toString());
    }

    @Test
    public void anIconDownloadCutShortIsNotKept() throws Exception {
        // Response length 0 asks HttpExchange for chunked encoding. The handler writes the first
        // 20 bytes of a PNG, flushes them, then throws to cut the body short.
        HttpServer server = TestData.serve(exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(TestData.png(), 0, 20);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        try {
            boolean[] done = new boolean[1];
            // The callback sets the flag whatever result it receives, so the wait also ends on
            // failure.
            ServiceManager.getOrbIcon("40", result -> done[0] = true);
            TestData.waitFor(() -> done[0]);
            // No file may remain under the icon's name after the cut-off download.
            assertFalse(new File(FileManager.ORB_ICON_PATH, "40.png").exists());
        } finally {
            // Stopped in finally so the server does not outlive the test even when an assertion
            // fails.
            TestData.stopServing(server);
        }
    }

    /**
     * Opens the panel, picks the field, optionally flips the order, and closes the panel to apply
     * it. The looper then idles a second so the grid can rebind.
     */
    private void sortBy(int option, boolean toggleOrder) {
        tap(R.id.action_sort_filter);
        main.findViewById(option).performClick();
        if (toggleOrder) {
            main.findViewById(R.id.btn_sort_order).performClick();
        }
        tap(R.id.action_sort_filter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertEmptyDungeons(View page) throws Exception {
        LinearLayout rewards = (LinearLayout) page.findViewById(R.id.ll_rewards_container);
        LinearLayout collects = (LinearLayout) page.findViewById(R.id.ll_collect_container);
        TestData.waitFor(() -> rewards.getChildCount() == 1 && collects.getChildCount() == 1);
        // A placeholder row is recognised by having no dungeon-name view at all, not by its text.
        assertNull(rewards.getChildAt(0).findViewById(R.id.tv_dungeon_name));
        assertNull(collects.getChildAt(0).findViewById(R.id.tv_dungeon_name));
    }

    private static void assertDungeon(View row, int worldIcon, String name, String type) {
        assertEquals(worldIcon, resId(((ImageView) row.findViewById(R.id.iv_world)).getDrawable()));
        assertEquals(name, text(row, R.id.tv_dungeon_name));
        assertEquals(type, text(row, R.id.tv_dungeon_type));
    }
}
