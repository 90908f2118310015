/*
 * Shows a grid of four language choices, each pairing a localized label, a language code from Lang
 * and a flag image, and passes the tapped choice's code to the host activity. The host is stored
 * as the Delegate in onAttach and cleared in onDetach. The grid's click listener reads that field,
 * so a tap that arrives after detach reports nothing. The fragment stores no language itself, and
 * what happens to the code is up to the delegate.
 */
package com.drariria.ffrkwiki.fragment.setting;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.setting.LanguageGridAdapter;
import com.drariria.ffrkwiki.controller.setting.LanguageGridItem;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.Lang;

import java.util.ArrayList;
import java.util.List;

public class QuickLanguageSettingFragment extends BaseFragment {

    public interface Delegate {
        void onChangeLanguageComplete(QuickLanguageSettingFragment fragment, String languageCode);
    }

    /**
     * Host activity, set in onAttach; null before attach and after onDetach.
     */
    Delegate mDelegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_setting_language;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Delegate is rejected at attach time, so the failure shows
        // at once rather than on the first tap.
        if (activity instanceof Delegate) {
            mDelegate = (Delegate) activity;
        } else {
            throw new ClassCastException("MainActivity must implement UnitLanguageFragment.Delegate");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the click listener, which checks for null, cannot call into an activity that
        // is detaching.
        mDelegate = null;
        super.onDetach();
    }

    @Override
    public boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // Prepare languages.
        List<LanguageGridItem> items = new ArrayList<>();
        GridView languageGridView = (GridView) rootView.findViewById(R.id.languageGridView);

        // List order fixes grid order: English, French, Japanese, Spanish. The label comes from a
        // string resource, while the code handed to the delegate is Lang's name.
        LanguageGridItem english = new LanguageGridItem(getString(R.string.language_en), Lang.English.getName(), R.drawable.flag_usa);
        items.add(english);

        LanguageGridItem french = new LanguageGridItem(getString(R.string.language_fr), Lang.French.getName(), R.drawable.flag_france);
        items.add(french);

        LanguageGridItem japanese = new LanguageGridItem(getString(R.string.language_jp), Lang.Japanese.getName(), R.drawable.flag_japan);
        items.add(japanese);

        LanguageGridItem spanish = new LanguageGridItem(getString(R.string.language_es), Lang.Spanish.getName(), R.drawable.flag_spain);
        items.add(spanish);

        LanguageGridAdapter adapter = new LanguageGridAdapter(getActivity(), items);

        languageGridView.setAdapter(adapter);
        languageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on LanguageGridAdapter serving the LanguageGridItem objects
                // built above.
                LanguageGridItem item = (LanguageGridItem)parent.getItemAtPosition(position);
                if (mDelegate != null) {
                    mDelegate.onChangeLanguageComplete(QuickLanguageSettingFragment.this, item.getLanguageCode());
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return "Translations";
    }
}
