/*
 * Drives MainActivity through its side menu, home icon, back key, edge swipes and recreation. It
 * checks which fragment fills content_frame, the action bar title and the home glyph. Every test
 * starts from TestData.startMain with the characters list loaded to three rows, so the counts
 * asserted here come from the fixture data. Menu entries are picked by row position in the
 * ListView of the fragment tagged t_menu, and the menu is opened first if it is closed.
 */
package com.drariria.ffrkwiki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.fragment.ability.AllAbilityFragment;
import com.drariria.ffrkwiki.fragment.equipment.AllEquipmentsFragment;
import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.main.AllCharactersFragment;
import com.drariria.ffrkwiki.fragment.orb.AllOrbsFragment;
import com.drariria.ffrkwiki.fragment.setting.SystemSettingFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.AllSoulBreaksFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.shamanland.fonticon.FontIconDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Waiting for three rows makes sure the first list's background load is over before any
        // test acts.
        controller = TestData.startMain();
        main = controller.get();
        TestData.waitFor(() -> ((ListView) main.findViewById(R.id.lv_characters)).getCount() == 3);
    }

    /**
     * The sliding menu is looked for only among the decor view's direct children, and the test
     * fails if it is not there.
     */
    private SlidingMenu slidingMenu() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SlidingMenu) {
                return (SlidingMenu) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no sliding menu");
    }

    private void pickMenuEntry(int position) {
        // home toggles the menu, so it is pressed only when the menu is closed; otherwise it would
        // close an open menu.
        if (!slidingMenu().isMenuShowing()) {
            home();
        }
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("t_menu").getView();
        // The row's child view must already be laid out. Position is also passed as the id
        // argument, which the menu ignores in favour of its own id table.
        menu.performItemClick(menu.getChildAt(position), position, position);
        TestData.idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String homeGlyph() {
        Toolbar toolbar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return ((FontIconDrawable) toolbar.getNavigationIcon()).getText();
    }

    private void home() {
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Moves the looper clock 300 ms ahead, so delayed work posted by the toggle runs before
        // the menu state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void swipe(float fromX, float toX) {
        SlidingMenu menu = slidingMenu();
        long t = SystemClock.uptimeMillis();
        float y = menu.getHeight() / 2f;
        // A down, four evenly spaced moves 10 ms apart, and an up at 50 ms. For a drag from 10 to
        // 250, the moves land at 70, 130, 190 and 250.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            float x = fromX + (toX - fromX) * i / 4;
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void sideMenuOpensFromTheHomeIconAndBySwipeOnRootScreensOnly() {
        home();
        assertTrue(slidingMenu().isMenuShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
        home();
        assertFalse(slidingMenu().isMenuShowing());

        swipe(10, 250);
        assertTrue(slidingMenu().isMenuShowing());
        swipe(250, 10);
        assertFalse(slidingMenu().isMenuShowing());

        // Row 6 opens settings, which is not a root list, so the same edge swipe must no longer
        // open the menu.
        pickMenuEntry(6);
        swipe(10, 250);
        assertFalse(slidingMenu().isMenuShowing());
    }

    @Test
    public void menuEntriesOpenTheFiveListsAndTheSettings() {
        // Indexed by menu row. Row 5 is feedback, which opens no fragment, so its entry is null
        // and skipped.
        Class<?>[] screens = {AllCharactersFragment.class, AllEquipmentsFragment.class,
                AllSoulBreaksFragment.class, AllAbilityFragment.class, AllOrbsFragment.class, null,
                SystemSettingFragment.class};
        String[] titles = {"Characters", "Equipment", "Soul break", "Abilities", "Orbs", null, "Settings"};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            pickMenuEntry(position);
            assertEquals(screens[position], shown().getClass());
            assertEquals(titles[position], main.getSupportActionBar().getTitle());
            // Picking an entry must also close the menu.
            assertFalse(slidingMenu().isMenuShowing());
        }
    }

    @Test
    public void feedbackOpensAMailChooserWithTheVersionInTheSubject() {
        pickMenuEntry(5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The whole subject string is compared, version name and build number included.
        assertEquals("Wiki feedback (version 1.0, build 1)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Registers an activity for a VIEW intent of this uri, so the package manager reports the uri
     * as resolvable.
     */
    private void handle(String uri) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    private String openedBy(int position) {
        pickMenuEntry(position);
        // Returns the data of the intent the entry started, and takes that intent off the queue.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void facebookAndOurProductsOpenTheirAppElseTheWeb() {
        // With checkActivities on, starting an intent that no activity resolves throws, so only
        // the registered uris can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("https://www.facebook.com/examplegamesdev");
        handle("http://play.google.com/store/search?q=pub:\"Example Games\"");
        assertEquals("https://www.facebook.com/examplegamesdev", openedBy(7));
        assertEquals("http://play.google.com/store/search?q=pub:\"Example Games\"", openedBy(8));

        // Once the app schemes resolve as well, each entry opens them instead of the web
        // addresses.
        handle("fb://page/1000000000000001");
        handle("market://search?q=pub:\"Example Games\"");
        assertEquals("fb://page/1000000000000001", openedBy(7));
        assertEquals("market://search?q=pub:\"Example Games\"", openedBy(8));
    }

    @Test
    public void homeAndBackFollowTheScreen() throws Exception {
        pickMenuEntry(1);
        // A root list shows one glyph; a detail screen swaps in another, and going back restores
        // the first.
        assertEquals("\u2630", homeGlyph());
        final GridView grid = (GridView) main.findViewById(R.id.gv_items);
        // The equipment grid loads four fixture rows in the background, and the first of them is
        // opened.
        TestData.waitFor(() -> grid.getCount() == 4);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestData.idle();
        assertTrue(shown() instanceof EquipmentDetailMultipleFragment);
        assertEquals("\u2190", homeGlyph());

        main.onBackPressed();
        TestData.idle();
        assertTrue(shown() instanceof AllEquipmentsFragment);
        assertEquals("\u2630", homeGlyph());

        // Back from a root list other than characters returns to characters instead of leaving the
        // app.
        main.onBackPressed();
        TestData.idle();
        assertTrue(shown() instanceof AllCharactersFragment);
        assertFalse(main.isFinishing());

        // Back on the characters list finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedActivityKeepsTheOpenScreenAndItsBackStack() throws Exception {
        pickMenuEntry(1);
        final GridView grid = (GridView) main.findViewById(R.id.gv_items);
        TestData.waitFor(() -> grid.getCount() == 4);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestData.idle();

        // recreate goes through save and restore, and both the detail screen and the equipment
        // list beneath it must come back.
        main = controller.recreate().get();
        TestData.idle();
        assertTrue(shown() instanceof EquipmentDetailMultipleFragment);
        assertEquals("\u2190", homeGlyph());
        main.onBackPressed();
        TestData.idle();
        assertTrue(shown() instanceof AllEquipmentsFragment);
    }

    @Test
    public void progressOverlayShowsWhileAListLoads() throws Exception {
        final View progress = main.findViewById(R.id.pb_loading);
        home();
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("t_menu").getView();
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        boolean shown = false;
        // Steps the looper one task at a time, so the short VISIBLE phase is caught before the
        // load hides the overlay. The loop stops if the looper goes idle first.
        while (!shown && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown = progress.getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        TestData.waitFor(() -> ((GridView) main.findViewById(R.id.gv_items)).getCount() == 3);
        // An extra 600 ms of looper time runs any delayed hide before GONE is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void aSearchStaysWithTheListItWasTypedIn() throws Exception {
        // The field is static and persists across tests in the same JVM, so it is cleared to make
        // the orb list load from scratch.
        MainActivity.mOrbQueryResult = null; // orbs not opened yet in this run
        pickMenuEntry(3);
        TestData.waitFor(() -> ((GridView) main.findViewById(R.id.gv_items)).getCount() == 3);
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("t", false);
        // A query typed on the abilities list must not carry over to orbs: there the search view
        // is collapsed and the sort-filter action is visible.
        pickMenuEntry(4);
        TestData.waitFor(() -> ((GridView) main.findViewById(R.id.gv_items)).getCount() == 3);
        search = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        assertFalse(search.isActionViewExpanded());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_sort_filter).isVisible());
    }
}
