/*
 * Each RadioButton added to the table, at any depth inside added rows, is hooked to one shared
 * listener. That listener records the newly checked button in mChecked, unchecks the previous one,
 * and forwards the new id.
 */
package com.drariria.ffrkwiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;

/**
 * A radio group laid out as a table: the RadioButtons spread over its rows keep one checked
 * button between them, and the listener hears every button that becomes checked, by the user or
 * by code.
 */
public class TableRadioGroup extends TableLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TableRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;
    /**
     * Null until the first button is checked. Unchecking this button from code does not clear the
     * field.
     */
    private RadioButton mChecked;

    private final CompoundButton.OnCheckedChangeListener mButtonListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Ignores unchecks, including the one this listener causes on the previous
                    // button, and a repeat check of the current button. The outer listener
                    // therefore hears each change once.
                    if (!isChecked || button == mChecked) {
                        return;
                    }
                    RadioButton previous = mChecked;
                    mChecked = (RadioButton) button;
                    if (previous != null) {
                        previous.setChecked(false);
                    }
                    if (mListener != null) {
                        mListener.onCheckedChanged(TableRadioGroup.this, button.getId());
                    }
                }
            };

    public TableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Inflated rows and rows added in code both pass through here, so their buttons are hooked
        // when the row joins the table.
        watchButtons(child);
    }

    private void watchButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mButtonListener);
            // A button that is already checked when it is added goes through the listener. It
            // becomes mChecked and unchecks any button that was checked before it.
            if (button.isChecked()) {
                mButtonListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            // Only the children present when the row is added are walked. A button added later to
            // a row already in the table is not hooked.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchButtons(group.getChildAt(i));
            }
        }
    }
}
