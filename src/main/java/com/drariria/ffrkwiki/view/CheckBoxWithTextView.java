package com.drariria.ffrkwiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose label is set from the translations with setCheckboxTitle.
 */
public class CheckBoxWithTextView extends CheckBox {

    public CheckBoxWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckboxTitle(String title) {
        setText(title);
    }
}
