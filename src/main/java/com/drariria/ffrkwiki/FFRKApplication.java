/*
 * Sets up app-wide helpers once when the process starts and exposes the running Application
 * through a static accessor. onCreate hands each helper the application context and stores this
 * instance only at the end.
 */
package com.drariria.ffrkwiki;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.drariria.ffrkwiki.controller.bitmap.BitmapCache;
import com.drariria.ffrkwiki.util.Connectivity;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.shamanland.fonticon.FontIconTypefaceHolder;

import io.fabric.sdk.android.Fabric;

public class FFRKApplication extends Application {
  private static FFRKApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
    Connectivity.init(this.getApplicationContext());
    // Registers the bundled icon font from assets so icon views can draw its glyphs.
    FontIconTypefaceHolder.init(getAssets(), "fonts/ffrk-font.ttf");
    PreferenceHelper.init(this.getApplicationContext());
    BitmapCache.getInstance()
        .setContext(this.getApplicationContext()); // Pass through the context to Imagecache cache
    FileManager.initialize(this.getApplicationContext());
    GoogleAnalyticsManager.init(this.getApplicationContext());
    // Set last, so getInstance returns null until every helper above has been initialised.
    instance = this;
  }

  public static synchronized FFRKApplication getInstance() {
    return instance;
  }

}
