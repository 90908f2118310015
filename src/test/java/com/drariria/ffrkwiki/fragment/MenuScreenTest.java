/*
 * Base of the grid-list screen tests. openFromMenu starts MainActivity, picks a side-menu entry
 * and waits until the grid holds the expected count. The other helpers look views up again on
 * every call, so they follow whichever fragment is on top, and close() tears the activity down
 * after each test.
 */
package com.drariria.ffrkwiki.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.activity.MainActivity;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the tests of the four grid lists: a list opened from the side menu, its detail
 * pager, the options menu.
 */
public abstract class MenuScreenTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected void openFromMenu(int id, int count) throws Exception {
        controller = TestData.startMain();
        main = controller.get();
        TestData.openFromMenu(main, id);
        // The null check comes first because the grid may not be in the layout yet when the wait
        // starts.
        TestData.waitFor(() -> main.findViewById(R.id.gv_items) != null && grid().getCount() == count);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    protected View openDetail(int position) throws Exception {
        // The cell comes from the adapter rather than the laid-out grid. The wait checks the top
        // fragment's view, then its vp_main pager, then the page at position, in that order
        // because each lookup depends on the one before.
        grid().performItemClick(cell(position), position, position);
        TestData.waitFor(() -> top().getView() != null && top().getView().findViewById(R.id.vp_main) != null
                && page(position) != null);
        return page(position);
    }

    protected void pickLanguage(int index) {
        tap(R.id.action_change_lang);
        TestData.idle();
        GridView languages = (GridView) main.findViewById(R.id.languageGridView);
        // index is the language's place in languageGridView; AbilityTest uses 1 for French.
        languages.performItemClick(null, index, index);
        TestData.idle();
    }

    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected ViewPager pager() {
        return (ViewPager) top().getView().findViewById(R.id.vp_main);
    }

    protected View page(int position) {
        // page() returns null until the fragment at position has its view, which is why openDetail
        // waits on it.
        return ((Fragment) pager().getAdapter().instantiateItem(pager(), position)).getView();
    }

    protected GridView grid() {
        return (GridView) main.findViewById(R.id.gv_items);
    }

    protected View cell(int position) {
        return grid().getAdapter().getView(position, null, grid());
    }

    protected String caption(int position) {
        return text(cell(position), R.id.tv_title);
    }

    protected List<String> captions() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < grid().getCount(); i++) {
            result.add(caption(i));
        }
        return result;
    }

    protected View currentPage() {
        return page(pager().getCurrentItem());
    }

    protected MenuItem menuItem(int id) {
        return shadowOf(main).getOptionsMenu().findItem(id);
    }

    protected void tap(int id) {
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(id));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int resId(android.graphics.drawable.Drawable drawable) {
        // The shadow records the resource id a drawable was built from, so tests can compare icons
        // by resource.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
