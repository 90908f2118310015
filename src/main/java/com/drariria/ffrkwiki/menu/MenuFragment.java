/*
 * Shows nine labelled entries in a ListView and reports the picked entry's id to the host
 * activity, if that activity implements MenuDelegate. The first seven labels come from the
 * translation resources in the language saved in preferences; the last two come from string
 * resources. A local broadcast receiver, registered while the fragment is attached, rebuilds the
 * labels on the language-change action. onCreateView must have created mListView before bindLabels
 * can run.
 */
package com.drariria.ffrkwiki.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.util.translation.TranslationResources;

/**
 * The side menu: nine entries, labelled in the saved language, each handing its id to the host's
 * MenuDelegate. The labels are read again when the settings screen reports a language change.
 */
public class MenuFragment extends Fragment implements IMenuConstants, AdapterView.OnItemClickListener {

    public interface MenuDelegate {
        void onMenuItemClicked(long id);
    }

    /**
     * Same order as the labels array in bindLabels. The clicked row's position indexes this array,
     * so the two must change together.
     */
    private static final long[] MENU_IDS = new long[]{MENU_CHARACTERS, MENU_EQUIPMENT,
            MENU_SOUL_BREAKS, MENU_ABILITIES, MENU_ORBS, MENU_FEEDBACK, MENU_SETTINGS, MENU_FACEBOOK,
            MENU_OUR_PRODUCTS};

    private MenuDelegate mDelegate;
    private ListView mListView;

    private BroadcastReceiver mLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindLabels();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MenuDelegate still shows the menu, but clicks on it are
        // then ignored.
        if (activity instanceof MenuDelegate) {
            mDelegate = (MenuDelegate) activity;
        }
        // Paired with unregisterReceiver in onDetach, so the receiver is live only while the
        // fragment is attached.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mLanguageReceiver,
                new IntentFilter(Constant.ACTION_SYS_LANGUAGE_CHANGED));
    }

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach runs, while getActivity still refers to the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLanguageReceiver);
        mDelegate = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.fragment_menu, container, false);
        mListView.setOnItemClickListener(this);
        bindLabels();
        return mListView;
    }

    private void bindLabels() {
        TranslationResources res = TranslationHelper.getTranslationResources();
        Lang lang = PreferenceHelper.getLanguage();
        String[] labels = new String[]{res.mCharacter.get(lang), res.mEquipment.get(lang),
                res.mSoulBreak.get(lang), res.mAbility.get(lang), res.mOrb.get(lang),
                res.mFeedback.get(lang), res.mSetting.get(lang), getString(R.string.menu_facebook),
                getString(R.string.menu_our_products)};
        // Each call builds a new adapter, so the old labels are replaced in one step.
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.view_menu_item, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is mapped through MENU_IDS, and the adapter's own id argument is not
        // used. For example, the seventh row, position 6, sends MENU_SETTINGS, which is 7.
        if (mDelegate != null) {
            mDelegate.onMenuItemClicked(MENU_IDS[position]);
        }
    }
}
