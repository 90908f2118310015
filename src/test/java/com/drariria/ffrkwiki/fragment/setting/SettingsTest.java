/*
 * Tests the settings screen and the quick language picker on a new MainActivity per test, reading
 * whichever fragment fills content_frame. Each tap or back press is followed by settle(), which
 * advances the main looper 600 ms so posted fragment work finishes before views are read. A
 * checkmark counts as set only when its ImageView holds a FontIconDrawable.
 */
package com.drariria.ffrkwiki.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailFragment;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Server;
import com.shamanland.fonticon.FontIconDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestData.startMain().get();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        // Selection is detected by the drawable's type, not by visibility.
        return ((ImageView) shown().getView().findViewById(id)).getDrawable() instanceof FontIconDrawable;
    }

    private void tap(int id) {
        shown().getView().findViewById(id).performClick();
        settle();
    }

    @Test
    public void serverAndLanguageAreChosenSavedMarkedAndShown() {
        // Menu entry 7 opens settings, which starts at Global and English.
        TestData.openFromMenu(main, 7);
        assertEquals("Global", text(R.id.tv_server));
        assertEquals("English", text(R.id.tv_language));

        tap(R.id.ll_server);
        assertTrue(checked(R.id.iv_checkmark_en));
        // Choosing Japan saves the server at once and moves the checkmark. Back then shows that
        // the language summary changed to Japanese as well.
        tap(R.id.ll_japan);
        assertEquals(Server.JP, PreferenceHelper.getServer());
        assertTrue(checked(R.id.iv_checkmark_jp));
        assertFalse(checked(R.id.iv_checkmark_en));
        main.onBackPressed();
        settle();
        assertEquals("Japan", text(R.id.tv_server));
        assertEquals("Japanese", text(R.id.tv_language));

        // The language list opens with Japanese marked, carried over from the server choice.
        tap(R.id.ll_language);
        assertTrue(checked(R.id.iv_checkmark_jp));
        tap(R.id.ll_france);
        assertEquals(Lang.French, PreferenceHelper.getLanguage());
        assertTrue(checked(R.id.iv_checkmark_fr));
        assertFalse(checked(R.id.iv_checkmark_jp));
        main.onBackPressed();
        settle();
        assertEquals("France", text(R.id.tv_language));

        // Home opens the side menu, whose first label is now French, so the language also reaches
        // the menu.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("t_menu").getView();
        assertEquals("Personnages", menu.getAdapter().getItem(0));
    }

    @Test
    public void quickLanguagePickerRedrawsTheOpenDetailPages() throws Exception {
        TestData.openFromMenu(main, 2);
        final GridView grid = (GridView) main.findViewById(R.id.gv_items);
        TestData.waitFor(() -> grid.getCount() == 4);
        // Opens the second equipment item, then its soul break detail on top of it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle();
        tap(R.id.tv_sb);
        assertTrue(shown() instanceof SoulBreakDetailFragment);

        // The quick picker opens over the soul break detail. Choosing entry 1 returns to that
        // detail and changes the menu title to FR.
        shadowOf(main).clickMenuItem(R.id.action_change_lang);
        settle();
        assertTrue(shown() instanceof QuickLanguageSettingFragment);
        GridView languages = (GridView) shown().getView().findViewById(R.id.languageGridView);
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        settle();

        assertTrue(shown() instanceof SoulBreakDetailFragment);
        assertEquals("FR", shadowOf(main).getOptionsMenu().findItem(R.id.action_change_lang).getTitle());
        main.onBackPressed();
        settle();
        // Back shows the equipment pager again. Every attached page is scanned, and one of them
        // must show the French name.
        assertTrue(shown() instanceof EquipmentDetailMultipleFragment);
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.vp_main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            names.add(((TextView) pages.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("\u00c9p\u00e9e broyeuse"));
    }
}
