/*
 * Lets the user pick the app language from four fixed rows and marks the chosen row with a
 * checkmark. Setup reads the stored Lang from PreferenceHelper to place the first checkmark. Each
 * row click writes the new Lang back and redraws all four checkmarks. The items and checkmark
 * arrays are parallel and indexed English, Japanese, French, Spanish, and both the initial index
 * mapping and the click loop depend on that order. No host callback is made, so the preference
 * write is the only effect beyond this screen.
 */
package com.drariria.ffrkwiki.fragment.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.shamanland.fonticon.FontIconDrawable;

public class SystemLanguageSettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_settings_language;
    }

    @Override
    protected void doInitialUISetup(final View rootView) {
        final LinearLayout llEn = (LinearLayout) rootView.findViewById(R.id.ll_english);
        final LinearLayout llJp = (LinearLayout) rootView.findViewById(R.id.ll_japanese);
        final LinearLayout llFr = (LinearLayout) rootView.findViewById(R.id.ll_france);
        final LinearLayout llEs = (LinearLayout) rootView.findViewById(R.id.ll_spain);
        // This order must match the checkmark array below and the index mapping after it, since
        // items[i] owns checkmark[i].
        final LinearLayout[] items = new LinearLayout[]{llEn, llJp, llFr, llEs};

        final ImageView ivCheckmarkEn = (ImageView) llEn.findViewById(R.id.iv_checkmark_en);
        final ImageView ivCheckmarkJp = (ImageView) llJp.findViewById(R.id.iv_checkmark_jp);
        final ImageView ivCheckmarkFr = (ImageView) llFr.findViewById(R.id.iv_checkmark_fr);
        final ImageView ivCheckmarkEs = (ImageView) llEs.findViewById(R.id.iv_checkmark_es);
        final ImageView[] checkmark = new ImageView[]{ivCheckmarkEn, ivCheckmarkJp, ivCheckmarkFr, ivCheckmarkEs};

        // One drawable is shared by whichever checkmark is shown; the others are blanked with a
        // transparent color resource rather than hidden.
        final Drawable icCheck = FontIconDrawable.inflate(getActivity(), R.xml.ic_check);
        Lang currentLang = PreferenceHelper.getLanguage();
        // Any Lang other than the four handled here leaves index at 0, so English gets the
        // checkmark.
        int index = 0;
        if (currentLang == Lang.English) {
            index = 0;
        } else if (currentLang == Lang.Japanese) {
            index = 1;
        } else if (currentLang == Lang.French) {
            index = 2;
        } else if (currentLang == Lang.Spanish) {
            index = 3;
        }
        for (int i = 0; i < checkmark.length; i++) {
            if (i == index) {
                checkmark[i].setImageDrawable(icCheck);
            } else {
                checkmark[i].setImageResource(android.R.color.transparent);
            }
        }

        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored before the checkmarks are redrawn. Only the four rows get
                // this listener, so every click hits exactly one case.
                switch (view.getId()) {
                    case R.id.ll_english:
                        PreferenceHelper.setLanguage(Lang.English);
                        break;
                    case R.id.ll_japanese:
                        PreferenceHelper.setLanguage(Lang.Japanese);
                        break;
                    case R.id.ll_france:
                        PreferenceHelper.setLanguage(Lang.French);
                        break;
                    case R.id.ll_spain:
                        PreferenceHelper.setLanguage(Lang.Spanish);
                        break;
                }
                // Rows are matched by view id, not position. For example, a click on ll_france
                // matches items[2] and checks ivCheckmarkFr, while the other three are blanked.
                for (int i = 0; i < items.length; i++) {
                    if (items[i].getId() == view.getId()) {
                        checkmark[i].setImageDrawable(icCheck);
                    } else {
                        checkmark[i].setImageResource(android.R.color.transparent);
                    }
                }
            }
        };
        for (int i = 0; i < items.length; i++) {
            items[i].setOnClickListener(onItemClick);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_language_title);
    }
}
