/*
 * MainActivity hosts one content frame for a catalog browser, plus a sliding side menu. The menu
 * picks a top-level list screen. List clicks and cross-references from detail screens come back
 * here through the delegate callbacks, which open detail screens. onBackStackChanged and
 * onBackPressed use the current fragment's isRootFragment answer to decide whether Home and Back
 * open the menu or go back. The public static lists hold the loaded data and query results that
 * fragments share. A local "update_progress" broadcast, received only between onStart and onStop,
 * shows or hides a spinner and overlay. onCreate must build the sliding menu and action bar before
 * the first screen or restore handling, because onBackStackChanged uses both.
 */
package com.drariria.ffrkwiki.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.bitmap.BitmapDecoder;
import com.drariria.ffrkwiki.controller.database.DbUpdater;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.fragment.BaseItemDetailFragment;
import com.drariria.ffrkwiki.fragment.ability.AbilityDetailFragment;
import com.drariria.ffrkwiki.fragment.ability.AbilityDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.ability.AllAbilityFragment;
import com.drariria.ffrkwiki.fragment.character.CharacterDetailFragment;
import com.drariria.ffrkwiki.fragment.character.CharacterDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.character.detailpage.CharacterStatSubFragment;
import com.drariria.ffrkwiki.fragment.equipment.AllEquipmentsFragment;
import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailFragment;
import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.main.AllCharactersFragment;
import com.drariria.ffrkwiki.fragment.orb.AllOrbsFragment;
import com.drariria.ffrkwiki.fragment.orb.OrbDetailFragment;
import com.drariria.ffrkwiki.fragment.orb.OrbDetailMultipleFragment;
import com.drariria.ffrkwiki.fragment.setting.QuickLanguageSettingFragment;
import com.drariria.ffrkwiki.fragment.setting.SystemLanguageSettingFragment;
import com.drariria.ffrkwiki.fragment.setting.SystemServerSettingFragment;
import com.drariria.ffrkwiki.fragment.setting.SystemSettingFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.AllSoulBreaksFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailFragment;
import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailMultipleFragment;
import com.drariria.ffrkwiki.menu.IMenuConstants;
import com.drariria.ffrkwiki.menu.MenuFragment;
import com.drariria.ffrkwiki.model.Ability;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.model.Orb;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.view.VideoViewerDialog;
import com.google.android.gms.ads.AdListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each implemented Delegate or Listener lets a fragment or the database updater call back into
 * this activity, which then decides how the next screen is opened.
 */
public class MainActivity extends FFRKBaseActivity implements
        MenuFragment.MenuDelegate, IMenuConstants,
        FragmentManager.OnBackStackChangedListener,
        AllCharactersFragment.Delegate,
        CharacterDetailFragment.Delegate,
        AllEquipmentsFragment.Delegate,
        AllSoulBreaksFragment.Delegate,
        AllAbilityFragment.Delegate,
        AllOrbsFragment.Delegate,
        BaseItemDetailFragment.Delegate,
        QuickLanguageSettingFragment.Delegate,
        SystemSettingFragment.Delegate,
        CharacterStatSubFragment.Delegate,
        SoulBreakDetailFragment.Delegate,
        EquipmentDetailFragment.Delegate,
        AbilityDetailFragment.Delegate,
        DbUpdater.Listener {

    /**
     * A Handler created with no Looper binds to the thread that builds the activity, which is the
     * main thread, so the runnables posted through it run on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();

    private static final String TAG = "MainActivity";
    /**
     * These tags let each open method find an instance the fragment manager already holds and
     * reuse it, instead of creating a second copy of the same list screen.
     */
    private static final String TAG_FRAGMENT_MAIN = "t_main";
    private static final String TAG_FRAGMENT_MENU = "t_menu";
    private static final String TAG_FRAGMENT_EQUIPMENT = "t_equipment";
    private static final String TAG_FRAGMENT_SETTINGS = "t_settings";
    private static final String TAG_FRAGMENT_SOUL_BREAK = "t_soul_break";
    private static final String TAG_FRAGMENT_ABILITY = "t_ability";
    private static final String TAG_FRAGMENT_ORB = "t_orb";


    /**
     * The field is static, so the chosen language is shared by every reader in the process and
     * outlives activity re-creation; it starts as English and is replaced only in
     * onChangeLanguageComplete.
     */
    public static String sCustomLanguage = Lang.English.getName();

    /**
     * The shown lists start empty, while these query results start null and must be
     * null-checked before use.
     */
    public static List<com.drariria.ffrkwiki.model.Character> mCharactersQueryResult;
    public static List<Equipment> mEquipmentsQueryResult;
    public static List<SoulBreak> mSoulBreakQueryResult;
    public static List<Ability> mAbilityQueryResult;

    /**
     * Being public and static, these lists are shared by every fragment that reads them and
     * survive activity re-creation within the same process.
     */
    public static List<com.drariria.ffrkwiki.model.Character> mCharactersList = new ArrayList<>();
    public static List<Equipment> mEquipmentsList = new ArrayList<>();
    public static List<SoulBreak> mSoulBreakList = new ArrayList<>();
    public static List<Ability> mAbilityList = new ArrayList<>();
    public static List<Orb> mOrbList = new ArrayList<>();
    /**
     * Like the query results declared above, this orb query result starts null and needs the same
     * null check.
     */
    public static List<Orb> mOrbQueryResult;

    private ProgressBar mPbLoading;
    private SlidingMenu mSlidingMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bitmap decoder is initialised with this activity before any layout or screen is
        // created, so screens built afterwards can use it.
        BitmapDecoder.init(this);
        // The interstitial comes from the base activity; this listener shows the ad as soon as it
        // finishes loading, whenever that happens.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }
        });

        setContentView(R.layout.activity_main);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        // mutate() gives this progress bar its own drawable state, so the red filter does not
        // spread to other views that share the same drawable resource.
        mPbLoading.getIndeterminateDrawable().mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        // Both calls must come before openCharacter or onBackStackChanged, since
        // onBackStackChanged dereferences mSlidingMenu and the action bar.
        setupSlidingMenu();
        setupActionBar();

        // The characters list is the first screen and the root of navigation. A re-created
        // activity keeps the screens and back stack it restored, and sets the home icon for them.
        if (savedInstanceState == null) {
            openCharacter();
        } else {
            onBackStackChanged();
        }

        // The listener is added only after the first screen has been scheduled; the restore path
        // calls onBackStackChanged directly above, so the icon does not wait for a back-stack
        // event.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        GoogleAnalyticsManager.sendScreenOpenEvent("List Characters");

        // The database update waits Config.UPDATE_DELAY so it starts after the first screen.
        // THREAD_POOL_EXECUTOR lets it run in parallel instead of queuing behind other AsyncTasks.
        // The activity listens for its success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DbUpdater updater = new DbUpdater();
                updater.setListener(MainActivity.this);
                updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, Config.UPDATE_DELAY);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart and unregistered in onStop, so progress requests
        // drive the spinner only while the activity is visible; broadcasts sent while it is
        // stopped never reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mShowProgressBroadcast, new IntentFilter("update_progress"));
        Log.e(TAG, "OnStart");
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowProgressBroadcast);
        super.onStop();
        Log.e(TAG, "OnStop");
    }

    /**
     * The receiver reads "will_show": true shows the spinner plus a non-cancelable panel dialog,
     * so Back cannot close it during loading. A missing extra counts as false and hides both. The
     * dialog is created once and reused, and a hide dismisses it only if it is showing, so
     * repeated hides do nothing.
     */
    private BroadcastReceiver mShowProgressBroadcast = new BroadcastReceiver() {
        int showCount = 0;
        private Dialog mOverlayDialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getExtras().getBoolean("will_show"));
            boolean willShow = intent.getBooleanExtra("will_show", false);
            if (willShow) {
                mPbLoading.setVisibility(View.VISIBLE);
                if (mOverlayDialog == null) {
                    mOverlayDialog = new Dialog(getContext(), android.R.style.Theme_Panel);
                    mOverlayDialog.setCancelable(false);
                }
                mOverlayDialog.show();
            } else {
                mPbLoading.setVisibility(View.GONE);
                if (mOverlayDialog != null && mOverlayDialog.isShowing()) {
                    mOverlayDialog.dismiss();
                }
            }
        }
    };

    /**
     * SLIDING_WINDOW attaches the menu to the whole window, action bar included. The menu fragment
     * goes into menu_frame, which comes from the menu_container layout set just before, so setMenu
     * must run before this transaction.
     */
    private void setupSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        mSlidingMenu.setMenu(R.layout.menu_container);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new MenuFragment(), TAG_FRAGMENT_MENU)
                .commit();
    }

    /**
     * Home-as-up is always enabled; the menu icon set here is only the starting indicator, and
     * onBackStackChanged swaps it for the back arrow on non-root screens.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable icon = FontIconDrawable.inflate(this, R.xml.ic_menu);
        actionBar.setHomeAsUpIndicator(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        Log.v(TAG, "Main activity Option selected");
        // The Home button mirrors the indicator chosen in onBackStackChanged: on a root screen it
        // toggles the side menu, otherwise it pops one entry synchronously, so the back stack is
        // already updated when this method returns.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(getFragmentContainerId());

            boolean showAsMenu = false;
            if (fragment instanceof BaseFragment) {
                BaseFragment bf = (BaseFragment) fragment;
                if (bf.isRootFragment()) {
                    showAsMenu = true;
                }

                // Send broadcast if home is selected when selected/back from settings button
                if (bf instanceof SystemSettingFragment) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sys_lang_changed"));
                }
            }

            if (showAsMenu) {
                mSlidingMenu.toggle(true);
            } else {
                fm.popBackStackImmediate();
            }
        } else {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    public void onMenuItemClicked(long id) {
        // The menu closes without animation and the progress overlay is shown at once. A delayed
        // runnable hides it after 550 ms, whether or not the new screen has finished loading.
        mSlidingMenu.toggle(false);
        Util.requestShowProgress(getContext(), true);
        processMenuPress(id);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.requestShowProgress(getContext(), false);
            }
        }, 550);

    }

    /**
     * The menu id is narrowed to int and matched against 1 to 9; for example, id 4 opens the
     * abilities list and logs "List Abilities". Any other id opens nothing, and the analytics
     * event is still sent with an empty screen name.
     */
    private void processMenuPress(long id) {
        int iId = (int) id;
        String screenName = "";
        switch (iId) {
            case 1:
                screenName = "List Characters";
                openCharacter();
                break;
            case 2:
                screenName = "List Equipments";
                openEquipment();
                break;
            case 3:
                screenName = "List Soul Breaks";
                openSoulBreak();
                break;
            case 4:
                screenName = "List Abilities";
                openAbility();
                break;
            case 5:
                screenName = "List Orbs";
                openOrb();
                break;
            case 6:
                screenName = "Feedback";
                openFeedback();
                break;
            case 7:
                screenName = "Settings";
                openSettings();
                break;
            case 8:
                screenName = "Facebook";
                openFacebook();
                break;
            case 9:
                screenName = "Our Products";
                openOurProducts();
                break;

        }
        GoogleAnalyticsManager.sendScreenOpenEvent(screenName);
    }

    /**
     * The characters list is the navigation root. It pops every back-stack entry and commits its
     * replace without addToBackStack, so it sits beneath all later screens. The pop is queued
     * before the commit, so it runs first.
     */
    private void openCharacter() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AllCharactersFragment fragment;
        fragment = (AllCharactersFragment) fm.findFragmentByTag(TAG_FRAGMENT_MAIN);
        if (fragment == null) {
            fragment = new AllCharactersFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_MAIN);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.commit();
    }

    /**
     * Unlike openCharacter, this keeps the existing back stack and pushes one entry named by the
     * fragment's tag name, so Back returns to whatever screen was showing before.
     */
    private void openEquipment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AllEquipmentsFragment fragment;
        fragment = (AllEquipmentsFragment) fm.findFragmentByTag(TAG_FRAGMENT_EQUIPMENT);
        if (fragment == null) {
            fragment = new AllEquipmentsFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_EQUIPMENT);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.addToBackStack(fragment.getTagName());
        transaction.commit();
    }

    private void openSoulBreak() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AllSoulBreaksFragment fragment;
        fragment = (AllSoulBreaksFragment) fm.findFragmentByTag(TAG_FRAGMENT_SOUL_BREAK);
        if (fragment == null) {
            fragment = new AllSoulBreaksFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_SOUL_BREAK);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.addToBackStack(fragment.getTagName());
        transaction.commit();
    }

    /**
     * Same pattern as openEquipment, plus a fade transition; only the ability and orb lists set a
     * transition.
     */
    private void openAbility() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AllAbilityFragment fragment;
        fragment = (AllAbilityFragment) fm.findFragmentByTag(TAG_FRAGMENT_ABILITY);
        if (fragment == null) {
            fragment = new AllAbilityFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_ABILITY);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.addToBackStack(fragment.getTagName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "OnResume");
    }

    /**
     * Reuses the tagged orbs list if the manager still holds it, pushes one back-stack entry and
     * fades the screens.
     */
    private void openOrb() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AllOrbsFragment fragment;
        fragment = (AllOrbsFragment) fm.findFragmentByTag(TAG_FRAGMENT_ORB);
        if (fragment == null) {
            fragment = new AllOrbsFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_ORB);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.addToBackStack(fragment.getTagName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * The feedback message is built from string resources: the subject is formatted with the app's
     * versionName and versionCode. ACTION_SENDTO is wrapped in a chooser so the user picks the
     * sending app.
     */
    private void openFeedback() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        int versionCode = pInfo.versionCode;

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse(getString(R.string.feedback_uri)));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                String.format(getString(R.string.feedback_title), version, versionCode));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_content));

        startActivity(Intent.createChooser(sendIntent, getString(R.string.dialog_feed_back_title)));
    }

    /**
     * The settings screen opens with the same reuse-by-tag and push-one-entry pattern as the list
     * screens; leaving it through Home sends the broadcast handled in onOptionsItemSelected.
     */
    private void openSettings() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        SystemSettingFragment fragment;
        fragment = (SystemSettingFragment) fm.findFragmentByTag(TAG_FRAGMENT_SETTINGS);
        if (fragment == null) {
            fragment = new SystemSettingFragment();
            transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT_SETTINGS);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        transaction.addToBackStack(fragment.getTagName());
        transaction.commit();
    }

    /**
     * The Facebook app deep link is tried first. If no activity handles it, startActivity throws,
     * and the catch opens the same page in a browser instead.
     */
    private void openFacebook() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000001"));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegamesdev")));
        }
    }

    /**
     * The store app link is tried first, and the web store search is the fallback when that launch
     * throws.
     */
    private void openOurProducts() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Games\""));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:\"Example Games\"")));
        }
    }


    /**
     * The current content fragment picks the chrome. A root BaseFragment gets the menu icon and
     * swipe-to-open. Anything else, including a null or non-BaseFragment, gets the back arrow with
     * swiping off, so the menu cannot slide over detail screens.
     */
    @Override
    public void onBackStackChanged() {
        dump();
        FragmentManager fm = getSupportFragmentManager();
        ActionBar actionBar = getSupportActionBar();
        Fragment fragment = fm.findFragmentById(getFragmentContainerId());

        boolean showAsMenu = false;
        if (fragment instanceof BaseFragment) {
            BaseFragment bf = (BaseFragment) fragment;
            if (bf.isRootFragment()) {
                showAsMenu = true;
            }
        }

        if (showAsMenu) {
            actionBar.setHomeAsUpIndicator(FontIconDrawable.inflate(this, R.xml.ic_menu));
            mSlidingMenu.setSlidingEnabled(true);
        } else {
            actionBar.setHomeAsUpIndicator(FontIconDrawable.inflate(this, R.xml.ic_action_back));
            mSlidingMenu.setSlidingEnabled(false);
        }
        dump();
    }

    /**
     * Back is handled in order: close an open menu; let the fragment consume the press; finish the
     * app from the characters root; and from any other root screen, pop every entry back down to
     * the characters list, which openCharacter left outside the back stack.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "OnBackPressed");
        dump();
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.toggle(true);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(getFragmentContainerId());

            if (fragment instanceof BaseFragment) {
                BaseFragment bf = (BaseFragment) fragment;
                if (bf.onBackPressed()) {
                    return;
                }
                if (bf.isRootFragment()) {
                    if (bf.getClass().equals(AllCharactersFragment.class)) {
                        finish();
                        return;
                    }

                    // Pop all back stacks
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
            Log.e(TAG, "OnBackPressed call super");
            super.onBackPressed();
            dump();
        }
    }

    /**
     * AllCharactersFragment.Delegate
     */
    @Override
    public void onCharacterItemClicked(AllCharactersFragment fragment, int position) {
        // The clicked position is handed to the multi-item detail screen, which replaces the list
        // in the content frame rather than overlapping it.
        BaseFragment bf = CharacterDetailMultipleFragment.newInstance(position);
        openFragmentByReplace(bf, true);
    }

    @Override
    public void onChangeLanguageRequest(CharacterDetailFragment fragment) {
        // The quick language picker is shown over the current screen instead of replacing it, so
        // the detail screen beneath stays in place until the picker is popped.
        BaseFragment bf = new QuickLanguageSettingFragment();
        openFragmentByShowOverlap(bf, true);
    }

    @Override
    public void onEquipmentItemClicked(AllEquipmentsFragment fragment, int position) {
        BaseFragment bf = EquipmentDetailMultipleFragment.newInstance(position);
        openFragmentByReplace(bf, true);
    }

    @Override
    public void onSoulBreakItemClicked(AllSoulBreaksFragment fragment, int position) {
        BaseFragment bf = SoulBreakDetailMultipleFragment.newInstance(position);
        openFragmentByReplace(bf, true);
    }

    @Override
    public void onAbilityItemClicked(AllAbilityFragment fragment, int position) {
        BaseFragment bf = AbilityDetailMultipleFragment.newInstance(position);
        openFragmentByReplace(bf, true);
    }

    @Override
    public void onOrbItemClicked(AllOrbsFragment fragment, int position) {
        BaseFragment bf = OrbDetailMultipleFragment.newInstance(position);
        openFragmentByReplace(bf, true);
    }

    @Override
    public void onChangeLanguageRequest(BaseItemDetailFragment fragment) {
        BaseFragment bf = new QuickLanguageSettingFragment();
        openFragmentByShowOverlap(bf, true);
    }

    /**
     * The new language is stored in the shared static field and announced through a local
     * "lang_changed" broadcast carrying it under "lang". The immediate pop then closes the picker
     * opened by onChangeLanguageRequest.
     */
    @Override
    public void onChangeLanguageComplete(QuickLanguageSettingFragment fragment, String newLanguage) {
        Log.v(TAG, "New language: " + newLanguage);
        sCustomLanguage = newLanguage;
        Intent iLanguage = new Intent("lang_changed");
        iLanguage.putExtra("lang", newLanguage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(iLanguage);

        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate();
    }

    private void dump() {
    }

    /**
     * SystemSettingFragment.Delegate
     */
    @Override
    public void onSystemSettingServer(SystemSettingFragment fragment) {
        // Server and language settings slide in as sub-pages of settings, using four slide
        // animations that mirror each other for entering and popping.
        BaseFragment bf = new SystemServerSettingFragment();
        openFragmentByReplace(bf, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onSystemSettingLanguage(SystemSettingFragment fragment) {
        BaseFragment bf = new SystemLanguageSettingFragment();
        openFragmentByReplace(bf, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * CharacterStatSubFragment
     */
    @Override
    public void onSoulBreakRefered(String soulbreakID, String language) {
        // Cross-references from a character's stats open the target detail by ID and language,
        // shown over the current screen.
        BaseFragment bf = SoulBreakDetailFragment.newInstance(soulbreakID, language);
        openFragmentByShowOverlap(bf, true);
    }

    @Override
    public void onEquipmentRefered(String equipID, String language) {
        BaseFragment bf = EquipmentDetailFragment.newInstance(equipID, language);
        openFragmentByShowOverlap(bf, true);
    }

    @Override
    public void onCharacterRefered(String characterID, String language) {
        BaseFragment bf = CharacterDetailFragment.newInstance(characterID, language);
        openFragmentByShowOverlap(bf, true);
    }

    @Override
    public void onVideoView(String url) {
        // A video link opens in an overlapping viewer built from its URL, just like the
        // cross-reference screens.
        VideoViewerDialog bf = VideoViewerDialog.newInstance(url);
        openFragmentByShowOverlap(bf, true);
    }


    @Override
    public void onDownloadUpdateSuccess() {
        // Success only tells the user to restart, so the downloaded database is not loaded into
        // the running session.
        Toast.makeText(this, "Please restart app to update DB!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onOrbRefered(String orbID, Lang language) {
        // Unlike the other cross-references, the orb link arrives as a Lang value, which is passed
        // on by its name. It then asks the orb detail page to load its data and shows the progress
        // overlay, which stays until an "update_progress" broadcast with will_show false arrives.
        BaseFragment bf = OrbDetailFragment.newInstance(orbID, language.getName(), 0);
        openFragmentByShowOverlap(bf, true);

        Util.requestLoadDataOnPage(this, "orb_detail", 0, 200);
        Util.requestShowProgress(MainActivity.this, true);
    }
}
