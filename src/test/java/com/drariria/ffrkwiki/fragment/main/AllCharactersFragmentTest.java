/*
 * Tests the characters list that MainActivity starts on, using a real activity from
 * TestData.startMain and reading the rows of its ListView. Saved preferences set the sort and
 * filters before start. Search narrows the rows by name, and the sort and filter panel, toggled
 * from the options menu, queries again when it closes. waitForRows and togglePanel advance the
 * main looper one second after their condition so that posted work has run before rows are read.
 * tearDown runs the activity through pause, stop and destroy after each test whose start()
 * assigned the controller.
 */
package com.drariria.ffrkwiki.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class AllCharactersFragmentTest {

    /**
     * Kept so tearDown can end the activity's lifecycle; it stays null if a test fails before
     * start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listShowsOneRowPerCharacterInTheSavedSort() throws Exception {
        // The preferences are written before the activity starts, so the very first query already
        // applies them.
        PreferenceHelper.setSortPropertyIndex("character_sort_prop", 12); // SPD
        PreferenceHelper.setSortOrder("character_sort_order", 2);         // descending
        // Turning this filter key off leaves two of the three characters, and SPD descending puts
        // Tifa before Cloud.
        PreferenceHelper.setBooleanValueByKey("c_f_ff13", false);
        start(2);
        assertEquals(Arrays.asList("Tifa", "Cloud"), names());

        View cloud = row(1);
        assertEquals("Sword & Board", text(cloud, R.id.tv_role));
        assertEquals(R.drawable.ic_ff_7, shadowOf(((ImageView) cloud.findViewById(R.id.iv_world)).getDrawable()).getCreatedFromResId());
        assertEquals("Total", text(cloud, R.id.tv_total_title));
        // Total shows 805, while the second pair follows the saved sort property and shows SPD
        // 120.
        assertEquals("805", text(cloud, R.id.tv_total));
        assertEquals("SPD", text(cloud, R.id.tv_added_info_title));
        assertEquals("120", text(cloud, R.id.tv_added_info_value));
        // Image loading is checked only as far as a Future being stored in each view's tag; the
        // images themselves are not awaited.
        assertTrue(cloud.findViewById(R.id.iv_icon).getTag() instanceof Future);
        assertTrue(cloud.findViewById(R.id.iv_sbl).getTag() instanceof Future);
        assertEquals(2, ((ViewGroup) cloud.findViewById(R.id.ll_sbel)).getChildCount());
        assertEquals("Characters", main.getSupportActionBar().getTitle());
    }

    @Test
    public void searchFiltersByNameAndBackClosesItFirst() throws Exception {
        start(3);
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setQuery("y'sh", false); // stored as Y&#39;shtola, matched as shown
        TestData.idle();
        assertEquals(Arrays.asList("Y'shtola"), names());
        // Capitals match too: "TI" leaves only Tifa.
        search.setQuery("TI", false);
        TestData.idle();
        assertEquals(Arrays.asList("Tifa"), names());
        // The sort and filter action is hidden while search is open and comes back once search
        // closes.
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_sort_filter).isVisible());

        // Back first collapses the search view, keeps the activity running and restores all three
        // rows.
        main.onBackPressed();
        TestData.idle();
        assertTrue(search.isIconified());
        assertFalse(main.isFinishing());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_sort_filter).isVisible());
        assertEquals(3, names().size());
    }

    @Test
    public void sortAndFilterPanelQueriesAgainWhenClosedWithAChange() throws Exception {
        start(3);
        togglePanel();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_sort).getVisibility());
        assertEquals("Name Total HP ATK DEF MAG RES MND ACC EVA SPD", sortLabels());
        // Picking SPD unchecks Name, so the eleven sort options behave as one radio group.
        main.findViewById(R.id.rb_spd).performClick();
        assertFalse(((RadioButton) main.findViewById(R.id.rb_name)).isChecked());
        main.findViewById(R.id.btn_sort_order).performClick();
        // The order button's own caption flips to "Descending".
        assertEquals("Descending", text(main.findViewById(R.id.fv_filter), R.id.btn_sort_order));
        togglePanel();
        // Closing the panel with a change requeries. The first adapter item is polled before rows
        // are counted, because the count alone stays 3.
        TestData.waitFor(() -> "Tifa".equals(((Character) list().getItemAtPosition(0)).getName()));
        waitForRows(3);
        assertEquals(Arrays.asList("Tifa", "Cloud", "Y'shtola"), names());
        assertEquals(View.GONE, main.findViewById(R.id.fl_sort).getVisibility());

        togglePanel();
        GridView series = (GridView) main.findViewById(R.id.gv_ckb);
        assertEquals(14, series.getAdapter().getCount());
        // getChildAt counts only laid-out children, so position 7 is offset by the first visible
        // position. Unticking series 7 leaves Y'shtola alone.
        series.performItemClick(series.getChildAt(7 - series.getFirstVisiblePosition()), 7, 7); // series 7 off
        // Closing the panel with back also applies the change, not only the menu toggle.
        main.onBackPressed();
        waitForRows(1);
        assertEquals(Arrays.asList("Y'shtola"), names());

        togglePanel();
        // After Clear, closing the panel yields zero rows.
        main.findViewById(R.id.btn_clear).performClick();
        togglePanel();
        waitForRows(0);
    }

    private void start(int rows) throws Exception {
        controller = TestData.startMain();
        main = controller.get();
        waitForRows(rows);
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.lv_characters);
    }

    /**
     * names() reads laid-out children, so once the adapter count matches, the looper is advanced a
     * second so the children show the new data.
     */
    private void waitForRows(final int rows) throws Exception {
        TestData.waitFor(() -> list().getCount() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void togglePanel() {
        // onMenuItemSelected is called directly with the options-panel feature id, the route a
        // real menu tap reaches.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.action_sort_filter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private View row(int position) {
        // The position is relative to the first visible row. These lists of at most three rows
        // start at the top.
        return list().getChildAt(position);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(text(row(i), R.id.tv_name));
        }
        return names;
    }

    /**
     * The eleven radio captions are joined in a fixed order with single spaces, so one string
     * comparison checks both the text and the order.
     */
    private String sortLabels() {
        StringBuilder labels = new StringBuilder();
        for (int id : new int[]{R.id.rb_name, R.id.rb_total, R.id.rb_hp, R.id.rb_attack, R.id.rb_defense, R.id.rb_magic,
                R.id.rb_resistance, R.id.rb_mind, R.id.rb_acc, R.id.rb_eva, R.id.rb_spd}) {
            labels.append(labels.length() > 0 ? " " : "").append(text(main.findViewById(R.id.fv_filter), id));
        }
        return labels.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
