/*
 * Test screen that removes the image button from its parent, then looks up the same id again and
 * logs whether the activity still finds it.
 */
package com.drariria.ffrkwiki.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;

public class TestActivity extends Activity {

    public static final String TAG = "TestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        final TextView tvTest = (TextView) findViewById(R.id.tv_test);
        final ImageButton ibTest = (ImageButton) findViewById(R.id.ib_test);

        ((ViewGroup) ibTest.getParent()).removeView(ibTest);

        // This second lookup runs after the removal, so the log line shows whether the detached
        // button can still be reached through the activity's view tree.
        ImageButton ibTest1 = (ImageButton) findViewById(R.id.ib_test);

        Log.v(TAG, "IB TEST IS: " + (ibTest1 == null ? "NULL" : "NOT NULL"));

        tvTest.setText("BAC");

        ibTest1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTest.setText("");
            }
        });
    }
}
