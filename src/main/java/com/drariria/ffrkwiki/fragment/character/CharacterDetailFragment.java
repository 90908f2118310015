/*
 * Shows one character's detail screen. The header holds the description, role, name, world icon,
 * small icon and full image, and below it sits a tabbed ViewPager of sub pages built by
 * CharDetailSubPagesAdapter. onCreate picks the language from the arguments, or from the saved
 * preference if there is none, before doInitialUISetup loads the translated character from
 * CharacterDao. A local "lang_changed" broadcast swaps the language and calls refreshLayout, which
 * reloads the character and rewrites the header texts; the receiver is live only between
 * onCreateView and onDestroyView. The menu's language item hands the request to the host activity
 * through Delegate.
 */
package com.drariria.ffrkwiki.fragment.character;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.character.CharDetailSubPagesAdapter;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.network.ImageLoader;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.viewpagerindicator.TabPageIndicator;

public class CharacterDetailFragment extends BaseFragment {
    /**
     * Implemented by the host activity; onAttach rejects any activity that doesn't, so mDelegate
     * is set from attach until detach.
     */
    public interface Delegate {
        void onChangeLanguageRequest(CharacterDetailFragment fragment);
    }

    // the fragment initialization parameters
    private static final String ARG_CHARACTER_ID = "char_id";
    /**
     * Left out of the arguments when newInstance gets a null language, which makes onCreate fall
     * back to the preference language.
     */
    private static final String ARG_CUSTOM_LANG = "lang";
    private Character mCharacter;
    private ViewPager mVpSubs;
    private TabPageIndicator mVpIndicator;
    /**
     * Set only when the network image loads, and kept so unload can recycle the bitmap.
     */
    private Bitmap mCharacterImage;
    private String mCharacterId;
    private Delegate mDelegate;
    private Lang mPreferedLanguage;
    /**
     * Null until onCreateOptionsMenu runs; the receiver and refreshLayout both check it before
     * changing the title.
     */
    private MenuItem mLangMenu;
    /**
     * Expects the intent to carry a "lang" string extra, the same name that Lang.valueByName
     * resolves and that is shown upper-cased as the menu title.
     */
    private BroadcastReceiver languageChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String language = intent.getExtras().getString("lang");
            mPreferedLanguage = Lang.valueByName(language);
            if(mLangMenu != null)   // The options menu may not be created yet
            {
                mLangMenu.setTitle(language.toUpperCase());
            }
            // Runs after mPreferedLanguage is updated because refreshLayout reads that field to
            // fetch the translated character.
            refreshLayout();
        }
    };
    /**
     * Passes no custom language, so onCreate will use the preference language.
     */
    public static CharacterDetailFragment newInstance(String characterId) {
        return newInstance(characterId, null);
    }

    public static CharacterDetailFragment newInstance(String characterId,
                                                      String customLang) {
        // The analytics event is sent when the fragment is created, not when it is displayed.
        GoogleAnalyticsManager.sendViewDetailEvent("Character", characterId);
        CharacterDetailFragment cdf = new CharacterDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHARACTER_ID, characterId);
        if (customLang != null) {
            args.putString(ARG_CUSTOM_LANG, customLang);
        }
        Log.v("BaseFragment", "ID: " + characterId);
        cdf.setArguments(args);
        return cdf;
    }

    // Required empty public constructor
    public CharacterDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set through newInstance; the empty constructor alone leaves
        // getArguments() null here.
        mCharacterId = getArguments().getString(ARG_CHARACTER_ID);
        String language = getArguments().getString(ARG_CUSTOM_LANG);
        if (language == null) {
            language = PreferenceHelper.getLanguage().getName();
            Log.e("BaseFragment", "Lang: " + language);
        }

        // Must be resolved here, since doInitialUISetup and onCreateOptionsMenu both dereference
        // mPreferedLanguage.
        mPreferedLanguage = Lang.valueByName(language);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time rather than at the first language-menu click.
        if (!(activity instanceof Delegate)) {
            throw new ClassCastException(
                    "MainActivity must implement CharacterDetailFragment.Delegate");
        }
        mDelegate = (Delegate) activity;
    }

    @Override
    public void onDetach() {
        // Cleared so that a menu click after detach finds null and does nothing.
        mDelegate = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_character_detail;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // Everything below reads mCharacter, so the translated record must be loaded first.
        mCharacter = CharacterDao.getTranslatedCharacterWithId(mCharacterId, mPreferedLanguage);
        // Init of viewpager with the detail sub pages
        CharDetailSubPagesAdapter adapter = new CharDetailSubPagesAdapter
                (getChildFragmentManager(), mCharacter, mPreferedLanguage.getName());
        mVpSubs = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps two sub pages on each side of the current one alive, so swiping between neighbours
        // doesn't rebuild them.
        mVpSubs.setOffscreenPageLimit(2);
        mVpSubs.setAdapter(adapter);
        mVpIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        mVpIndicator.setVisibility(View.VISIBLE);
        mVpIndicator.setViewPager(mVpSubs);
        // Init description, role, name, world icon
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_description);
        String desc = mCharacter.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            // Trim only non-empty text so that a null description is passed through without a call
            // on null.
            desc = desc.trim();
        }
        tvDesc.setText(desc);
        TextView tvRole = (TextView) rootView.findViewById(R.id.tv_role);
        String role = mCharacter.getRole();
        tvRole.setText(Util.normalizeString(role));
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvName.setText(Util.normalizeString(mCharacter.getName()));
        ImageView ivWorld = (ImageView) rootView.findViewById(R.id.iv_world);
        // The world value is used directly as an index into WORLD_RES_IDS, so it must lie within
        // that array.
        ivWorld.setImageResource(Constant.WORLD_RES_IDS[mCharacter.getWorld()]);
        // Load character icon
        final ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        ServiceManager.getCharacterIcon(mCharacterId, ivIcon);
        // Init character image - fail = placeholder image
        final ImageView ivCharacterImage = (ImageView) rootView.findViewById(R.id.iv_image);
        final View loadingContainer = rootView.findViewById(R.id.ll_loading);
        // A null bitmap means the load failed and the placeholder is shown. In both cases the
        // loading overlay is then removed, and the parent check keeps a repeated callback from
        // failing once it is gone.
        ServiceManager.getCharacterImage(mCharacterId, new ImageLoader.OnLoadImageFinish() {
            @Override
            public void onFinish(final Bitmap bitmap) {
                if (bitmap == null) {
                    ivCharacterImage.setImageResource(R.drawable.img_character_unknown);
                } else {
                    mCharacterImage = bitmap;
                    ivCharacterImage.setImageBitmap(mCharacterImage);
                }
                if(loadingContainer != null && loadingContainer.getParent() != null)
                {
                    ((ViewGroup)loadingContainer.getParent()).removeView(loadingContainer);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter("lang_changed");
        // Paired with the unregister in onDestroyView, so broadcasts only reach the fragment while
        // its view hierarchy exists.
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
     * Rewrites only the header texts for mPreferedLanguage. The pager and images are left alone,
     * and pages derived from BaseDetailSubFragment handle the same broadcast themselves.
     */
    private void refreshLayout() {

        if(mLangMenu != null && mPreferedLanguage != null)
        {
            mLangMenu.setTitle(mPreferedLanguage.getName().toUpperCase());
        }

        View rootView = getRootView();
        mCharacter = CharacterDao.getTranslatedCharacterWithId(mCharacterId, mPreferedLanguage);


        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_description);
        String desc = mCharacter.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.trim();
        }
        tvDesc.setText(desc);

        TextView tvRole = (TextView) rootView.findViewById(R.id.tv_role);
        String role = mCharacter.getRole();
        // A null role shows a single space; otherwise it is trimmed and then normalized.
        tvRole.setText(role == null ? " " : Util.normalizeString(role.trim()));

        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvName.setText(Util.normalizeString(mCharacter.getName()));

    }

    @Override
    public void unload() {
        super.unload();
        // Recycles only a bitmap that exists and isn't already recycled.
        if (mCharacterImage != null && !mCharacterImage.isRecycled()) {
            mCharacterImage.recycle();
        }
        Util.unbindDrawables(getView());
        ((CharDetailSubPagesAdapter) mVpSubs.getAdapter()).removeAll();
    }

    @Override
    public boolean hasOptionMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.common_menu_item_detail, menu);
        mLangMenu = menu.findItem(R.id.action_change_lang);
        // Uses the same upper-cased language name that the receiver and refreshLayout set.
        mLangMenu.setTitle(mPreferedLanguage.getName().toUpperCase());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v("BaseFragment", "Option selected");
        switch (item.getItemId()) {
            case R.id.action_change_lang:
                // The activity decides how to change the language; the click still goes on to
                // super.
                if (mDelegate != null) {
                    mDelegate.onChangeLanguageRequest(CharacterDetailFragment.this);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
