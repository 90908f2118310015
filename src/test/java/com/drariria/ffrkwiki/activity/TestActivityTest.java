/*
 * Robolectric test of TestActivity: once created, the tv_test text reads "BAC", and a click on the
 * ib_test view leaves it empty.
 */
package com.drariria.ffrkwiki.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.drariria.ffrkwiki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsItsTextAndTheButtonClearsIt() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the views are looked up.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.tv_test);
        assertEquals("BAC", text.getText().toString());
        activity.findViewById(R.id.ib_test).performClick();
        assertEquals("", text.getText().toString());
    }
}
