/*
 * Base class for character detail sub pages. onCreate resolves a language from the "lang"
 * argument, or from the saved preference if it is absent. A local "lang_changed" broadcast
 * resolves it again and calls reload with the root view, which subclasses override to rebind their
 * texts; the default does nothing. The receiver is registered in onCreateView and removed in
 * onDestroyView, so reload runs only while a view exists.
 */
package com.drariria.ffrkwiki.fragment.character.detailpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;

public abstract class BaseDetailSubFragment extends BaseFragment {
    /**
     * The same key name that subclasses' newInstance writes into arguments.
     */
    protected static final String ARG_LANG = "lang";
    protected Lang mPreferedLanguage;

    private BroadcastReceiver languageChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String language = intent.getExtras().getString("lang");
            mPreferedLanguage = Lang.valueByName(language);
            reload(getRootView());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to have been set, which each shown subclass newInstance does even when
        // no language is passed.
        String language = getArguments().getString(ARG_LANG);
        if (language == null) {
            language = PreferenceHelper.getLanguage().getName();
        }
        mPreferedLanguage = Lang.valueByName(language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //Update when lang changed
        IntentFilter intentFilter = new IntentFilter("lang_changed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(languageChangedReceiver,
                intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(languageChangedReceiver);
        super.onDestroyView();
    }

    /**
     * Hook for subclasses; mPreferedLanguage already holds the new language when this is called.
     */
    public void reload(View rootView) {

    }
}
