package com.drariria.ffrkwiki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.TestData;
import com.drariria.ffrkwiki.fragment.equipment.AllEquipmentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void menuOpensEquipment() throws Exception {
        final MainActivity main = TestData.startMain().get();
        TestData.waitFor(() -> ((ListView) main.findViewById(R.id.lv_characters)).getCount() == 3);
        ListView menu = (ListView) main.findViewById(R.id.menu_frame).findViewWithTag(null);
        main.onMenuItemClicked(2);
        TestData.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AllEquipmentsFragment
                && ((GridView) main.findViewById(R.id.gv_items)).getCount() == 4);
        assertEquals("Equipment", main.getSupportActionBar().getTitle());
    }
}
