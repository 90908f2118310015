/*
 * Base activity that gives subclasses a coloured status bar, a portrait lock, an interstitial ad,
 * and helpers that swap fragments in the container the subclass names. The ad is loaded in
 * onCreate. onStart shows it only when static flags, shared by all activities, say the app came
 * back from the background. onWindowFocusChanged, onBackPressed and onStop set those flags, and
 * onStart reads and clears them.
 */
package com.drariria.ffrkwiki.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class FFRKBaseActivity extends AppCompatActivity {

  protected AdRequest adRequest;
  protected InterstitialAd interstitial;

  /**
   * Static so the state carries across activities: onStop sets it when focus was lost, and the
   * next onStart clears it and acts on it.
   */
  public static boolean isAppWentToBg = false;
  public static boolean isWindowFocused = false;
  /**
   * Marks a back press outside MainActivity so the focus loss it causes is not taken for leaving
   * the app.
   */
  public static boolean isBackPressed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.sliding_menu_color));
    }

    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Null checks keep one ad object and one request per activity instance, and the emulator is
    // registered as a test device so it gets test ads.
    if (this.interstitial == null) {
      this.interstitial = new InterstitialAd(this);
      this.interstitial.setAdUnitId(getString(R.string.ad_unit_id));
    }

    if (this.adRequest == null) {
      adRequest =
              new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }
    loadAds();

  }

  public void openFragmentByReplace(BaseFragment f, boolean addToBackStack, int enterAnim,
                                    int exitAnim, int popEnterAnim, int popExitAnim) {
    // Flushes queued transactions first so findFragmentById sees the fragment really on top. Its
    // class name labels the back stack entry, or "NULL" when the container was empty.
    getSupportFragmentManager().executePendingTransactions();

    FragmentManager fm = this.getSupportFragmentManager();
    Fragment top = fm.findFragmentById(getFragmentContainerId());
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
    ft.replace(getFragmentContainerId(), f, f.getTagName());
    if (addToBackStack) {
      ft.addToBackStack("Remove: " + ((top != null) ? top.getClass().getSimpleName() : "NULL")
              + " add: " + f.getTagName());
    }
    ft.commit();
  }

  public void openFragmentByReplace(BaseFragment f, boolean addToBackStack) {
    getSupportFragmentManager().executePendingTransactions();

    FragmentManager fm = this.getSupportFragmentManager();
    Fragment top = fm.findFragmentById(getFragmentContainerId());
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    ft.replace(getFragmentContainerId(), f, f.getTagName());
    if (addToBackStack) {
      ft.addToBackStack("Remove: " + ((top != null) ? top.getClass().getSimpleName() : "NULL")
              + " add: " + f.getTagName());
    }
    ft.commit();

  }

  /**
   * Unlike replace, the current fragment is only hidden and the new one is added over it, so the
   * old one keeps its view and is shown again when the entry is popped.
   */
  public void openFragmentByShowOverlap(BaseFragment f, boolean addToBackStack) {
    getSupportFragmentManager().executePendingTransactions();

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

    Fragment c = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    if (c != null) {
      ft.hide(c);
    }
    ft.add(getFragmentContainerId(), f, f.getTagName());
    ft.show(f);

    if (addToBackStack) {
      ft.addToBackStack(
              "Hide " + ((c != null) ? c.getClass().getSimpleName() : "NULL") + "Show: " + f
                      .getTagName());
    }
    ft.commit();
  }

  protected abstract int getFragmentContainerId();

  protected void loadAds() {
    if (this.interstitial != null && this.adRequest != null) {
      this.interstitial.loadAd(adRequest);
    }
  }

  protected void displayInterstitial() {
    // Does nothing if the ad has not finished loading, so a return from the background before then
    // shows no ad.
    if (this.interstitial != null && this.interstitial.isLoaded()) {
      this.interstitial.show();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    applicationWillEnterForeground();
  }

  private void applicationWillEnterForeground() {
    if (isAppWentToBg) {
      isAppWentToBg = false;
      displayInterstitial();
    }
  }

  @Override
  protected void onStop() {
    applicationDidEnterBackground();
    super.onStop();
  }

  /**
   * Flags the app as backgrounded only when the last focus change reported by any activity was a
   * loss, since isWindowFocused is shared.
   */
  public void applicationDidEnterBackground() {
    if (!isWindowFocused) {
      isAppWentToBg = true;
    }
  }

  @Override
  public void onBackPressed() {
    if(!(this instanceof MainActivity)) {
      isBackPressed = true;
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    isWindowFocused = hasFocus;
    // A back press followed by a focus loss forces isWindowFocused to true. The stop that follows
    // leaving this activity then does not count as going to the background, and the returning
    // activity shows no ad.
    if(isBackPressed && !hasFocus) {
      isBackPressed = false;
      isWindowFocused = true;
    }
  }

  protected Context getContext() {
    return this;
  }
}
