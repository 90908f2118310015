/*
 * Drives the abilities screen through MenuScreenTest with three fixture abilities: Curaga (rarity
 * 4), Fira (3) and Full Break (5). The tests cover the grid cells, search and the sort panel, and
 * the detail pager with its creation and honing orb rows. They also cover the jump to an orb and
 * back, a switch to French, and one view whose two icon downloads finish out of order.
 */
package com.drariria.ffrkwiki.fragment.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.controller.bitmap.BitmapCache;
import com.drariria.ffrkwiki.fragment.MenuScreenTest;
import com.drariria.ffrkwiki.fragment.orb.OrbDetailFragment;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AbilityTest extends MenuScreenTest {

    @Before
    public void openAbilities() throws Exception {
        // Side-menu entry 4 is the abilities list; the wait expects all three abilities.
        openFromMenu(4, 3);
    }

    @Test
    public void listShowsIconOnRarityBackgroundCaptionAndStars() {
        // name order: Curaga (rarity 4), Fira, Full Break
        View cell = cell(0);
        // Rarity picks the background behind the icon as well as the stars: rarity 4 gives ic_ab4
        // and ic_star_4.
        assertEquals(R.drawable.ic_ab4, resId(cell.findViewById(R.id.iv_icon).getBackground()));
        assertEquals("Curaga", text(cell, R.id.tv_title));
        assertEquals(R.drawable.ic_star_4, resId(((ImageView) cell.findViewById(R.id.iv_rarity)).getDrawable()));
        assertEquals("Abilities", main.getSupportActionBar().getTitle());
    }

    @Test
    public void searchNarrowsAsTheUserTypes() {
        MenuItem item = menuItem(R.id.action_search);
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        // Submit is false, so the list narrows while typing, and matching ignores case: "f" keeps
        // Fira and Full Break, and "fu" keeps only Full Break.
        search.setQuery("f", false);
        assertEquals(2, grid().getCount());
        search.setQuery("fu", false);
        assertEquals(1, grid().getCount());
        assertEquals("Full Break", caption(0));
    }

    @Test
    public void sortPanelQueriesAgainOnCloseAndCaptionFollowsTheSort() throws Exception {
        // The first tap opens the panel. Picking rarity and flipping the order leave the list as
        // it was, with Curaga still first, until the second tap closes the panel and runs the
        // query again.
        tap(R.id.action_sort_filter);
        main.findViewById(R.id.rb_rarity).performClick();
        main.findViewById(R.id.btn_sort_order).performClick();
        assertEquals("Curaga", caption(0));
        tap(R.id.action_sort_filter);
        // Sorted by rarity, the caption shows the rarity instead of the name, and the reversed
        // order gives 5, 4, 3 from the top.
        TestData.waitFor(() -> "5".equals(caption(0)));
        assertEquals("4", caption(1));
        assertEquals("3", caption(2));
    }

    @Test
    public void detailPagerOpensAtTheTappedAbilityAndSwipes() throws Exception {
        // Position 1 in name order is Fira.
        View page = openDetail(1);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Fira", text(page, R.id.tv_name));
        assertEquals(R.drawable.ic_ab3, resId(page.findViewById(R.id.iv_icon).getBackground()));
        assertEquals(R.drawable.ic_star_3, resId(((ImageView) page.findViewById(R.id.iv_rarity)).getDrawable()));
        assertEquals("Black Magic", text(page, R.id.tv_type));
        assertEquals("1/5", text(page, R.id.tv_rank));
        assertEquals("2/6", text(page, R.id.tv_use));
        assertEquals("All enemies", text(page, R.id.tv_target));
        assertEquals("Fire damage.", text(page, R.id.tv_description));
        // Jumps without smooth scrolling, then waits for the page at 2 to be built.
        pager().setCurrentItem(2, false);
        TestData.waitFor(() -> page(2) != null);
        assertEquals("Full Break", text(page(2), R.id.tv_name));
        assertEquals("Single enemy", text(page(2), R.id.tv_target));
    }

    @Test
    public void creationShowsCostAndOneRowPerOrb() throws Exception {
        View page = openDetail(1);
        assertEquals("500", text(page, R.id.tv_creation_cost));
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.ll_creation_orb_container);
        // Fira's creation uses two orb types, and each gets its own row holding an icon, a name
        // and a quantity.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(0).findViewById(R.id.iv_orb_icon) instanceof ImageView);
        assertEquals("Major Power", text(rows.getChildAt(0), R.id.tv_orb_name));
        assertEquals("x 3", text(rows.getChildAt(0), R.id.tv_orb_quantity));
        assertEquals("Minor White", text(rows.getChildAt(1), R.id.tv_orb_name));
        assertEquals("x 2", text(rows.getChildAt(1), R.id.tv_orb_quantity));
    }

    @Test
    public void honingTabsAreLabelledLv2ToLv5AndShowTheirLevel() throws Exception {
        View page = openDetail(1);
        // rows is read once: the same container is refilled when another tab is chosen, so its
        // children show the Lv4 values below.
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.ll_honing_orb_container);
        assertEquals("1000", text(page, R.id.tv_honing_cost));
        assertEquals("x 5", text(rows.getChildAt(0), R.id.tv_orb_quantity));
        assertEquals("Lv2", text(page.findViewById(R.id.ll_tab_lv2), R.id.tv_tab_title));
        assertEquals("Lv5", text(page.findViewById(R.id.ll_tab_lv5), R.id.tv_tab_title));
        View tab = page.findViewById(R.id.ll_tab_lv4);
        // Tapping Lv4 selects its title, deselects Lv2's, and changes the cost and the quantities
        // together.
        tab.performClick();
        assertTrue(tab.findViewById(R.id.tv_tab_title).isSelected());
        assertFalse(page.findViewById(R.id.ll_tab_lv2).findViewById(R.id.tv_tab_title).isSelected());
        assertEquals("3000", text(page, R.id.tv_honing_cost));
        assertEquals("Major Power", text(rows.getChildAt(0), R.id.tv_orb_name));
        assertEquals("x 10", text(rows.getChildAt(0), R.id.tv_orb_quantity));
        assertEquals("x 9", text(rows.getChildAt(1), R.id.tv_orb_quantity));
    }

    @Test
    public void orbRowOpensTheOrbWithItsDungeonsAndBackReturns() throws Exception {
        View page = openDetail(1);
        ((LinearLayout) page.findViewById(R.id.ll_honing_orb_container)).getChildAt(0).performClick();
        TestData.idle();
        assertTrue(top() instanceof OrbDetailFragment);
        View orb = top().getView();
        assertEquals("Major Power", text(orb, R.id.tv_name));
        // Advancing the clock 200 ms runs delayed main-thread work before the wait for the orb's
        // dungeon list to fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestData.waitFor(() -> ((LinearLayout) orb.findViewById(R.id.ll_collect_container)).getChildCount() == 1);
        assertEquals(2, ((LinearLayout) orb.findViewById(R.id.ll_rewards_container)).getChildCount());
        // Back must restore the pager, visible and still at Fira.
        main.onBackPressed();
        TestData.idle();
        assertTrue(top() instanceof AbilityDetailMultipleFragment);
        assertTrue(top().isVisible());
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void languageChangeRedrawsThePage() throws Exception {
        openDetail(1);
        // Index 1 in the language grid is French.
        pickLanguage(1);
        View page = page(1);
        assertEquals("Extra-Feu", text(page, R.id.tv_name));
        assertEquals("Magie noire", text(page, R.id.tv_type));
        assertEquals("Tous les ennemis", text(page, R.id.tv_target));
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.ll_creation_orb_container);
        assertEquals("Pouvoir majeur", text(rows.getChildAt(0), R.id.tv_orb_name));
        // Minor White has no French text, so its row keeps the server's name, while Major Power is
        // translated.
        assertEquals("Minor White", text(rows.getChildAt(1), R.id.tv_orb_name));
        // The language item's title follows the picked language.
        assertEquals("FR", menuItem(R.id.action_change_lang).getTitle().toString());
    }

    @Test
    public void aViewShowsItsNewestIconWhenAnOlderLoadEndsLast() throws Exception {
        // asked fires once the server receives the a30.png request; held keeps that response
        // waiting until the test lets it go.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        HttpServer server = TestData.serve(exchange -> {
            // Only the a30 request is held; every other icon is answered at once.
            if (exchange.getRequestURI().getPath().endsWith("/a30.png")) {
                asked.countDown();
                try {
                    held.await();
                } catch (InterruptedException e) {
                }
            }
            byte[] png = TestData.png();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        try {
            ImageView icon = new ImageView(main);
            ServiceManager.getAbilityIcon("30", icon);
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // Asks for icon 31 on the same view while 30 is still held, so 31 arrives first and is
            // shown.
            ServiceManager.getAbilityIcon("31", icon);
            TestData.waitFor(() -> icon.getDrawable() != null);
            Bitmap newest = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            // Releasing 30 only after 31 is shown makes the older load end last. Once a30 sits in
            // the cache that load is done, and the sleep and idle give any late view update time
            // to land, yet the view must still hold 31's bitmap.
            held.countDown();
            TestData.waitFor(() -> BitmapCache.getInstance().getBitmapFromMemCache("a30") != null);
            Thread.sleep(200);
            TestData.idle();
            assertSame(newest, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        } finally {
            TestData.stopServing(server);
        }
    }
}
