/*
 * Base for item detail screens that share a language menu item. The hosting activity must
 * implement Delegate, and tapping the menu item asks it to change the language. The answer arrives
 * as a local "lang_changed" broadcast whose "lang" extra becomes mPreferedLanguage before
 * refreshLayout lets the subclass redraw. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, so it only listens while a view exists.
 */
package com.drariria.ffrkwiki.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.Util;

public abstract class BaseItemDetailFragment extends BaseFragment {
   /**
    * Argument keys for subclasses; ARG_CUSTOM_LANG is also the extra read from the language
    * broadcast, and PAGE_POSITION_INVALID marks a missing page position.
    */
   protected static final String ARG_ITEM_ID = "item_id";
   protected static final String ARG_PAGE_POSITION = "page";
   protected static final String ARG_CUSTOM_LANG = "lang";
   protected static final int PAGE_POSITION_INVALID = -1;

   protected Lang mPreferedLanguage;
   protected int mPosition;
   private MenuItem mLangMenu;

   /**
    * update the language menu title with the preferred language
    *
    * @param rootView
    */
   protected void refreshLayout(View rootView) {
      if (mLangMenu != null && mPreferedLanguage != null) {
         mLangMenu.setTitle(mPreferedLanguage.getName().toUpperCase());
      }
   }

   //stored the activity to communicate
   private Delegate mDelegate;

   /**
    * delegate to listen for responses sent from this fragment
    */
   public interface Delegate {
      /**
       * called when language change request comes
       *
       * @param sender
       */
      void onChangeLanguageRequest(BaseItemDetailFragment sender);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Fails at attach time with ClassCastException for any host that is not a Delegate.
      if (activity instanceof Delegate) {
         mDelegate = (Delegate) activity;
      } else {
         throw new ClassCastException("MainActivity must implement CharacterDetailFragment.Delegate");
      }
   }

   @Override
   public void onDetach() {
      // Cleared before super.onDetach, whose call to unload then unbinds the drawables of the
      // view.
      mDelegate = null;
      super.onDetach();
   }

   @Override
   public void unload() {
      super.unload();
      Util.unbindDrawables(getView());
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
      // Assumes mPreferedLanguage is already set when the menu is built; the title shows its name
      // in upper case, so a name "en" becomes "EN".
      mLangMenu.setTitle(mPreferedLanguage.getName().toUpperCase());
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.action_change_lang && mDelegate != null) {
         // request to change the language
         mDelegate.onChangeLanguageRequest(BaseItemDetailFragment.this);
      }
      // The request goes to the delegate, but the result is still whatever the base class returns.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      IntentFilter intentFilter = new IntentFilter("lang_changed");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(languageChangedReceiver, intentFilter);
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(languageChangedReceiver);
      super.onDestroyView();
   }

   private BroadcastReceiver languageChangedReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         Bundle bundle = intent.getExtras();
         // The raw extra string is shown upper-cased on the menu, while Lang.valueByName supplies
         // the language object that refreshLayout uses.
         String language = bundle.getString(ARG_CUSTOM_LANG);
         mPreferedLanguage = Lang.valueByName(language);
         if (mLangMenu != null) {
            mLangMenu.setTitle(language.toUpperCase());
         }
         refreshLayout(getRootView());
      }
   };
}
