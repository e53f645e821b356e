/*
 * Holds the process-wide objects the activities share: a main-thread Handler for delayed dialog
 * tasks, a Timer, and the one AdView moved between screens. It starts BusYorkApplicationTask once
 * at startup.
 */
package com.teldera.busyork;

import android.app.Application;
import android.os.Handler;

import com.google.ads.AdView;

import java.util.Timer;

import unnamed.BusYorkApplicationTask;

public class BusYorkApplication extends Application {

  private static BusYorkApplication instance;

  private Timer timer;
  
  private Handler handler;
  
  private AdView adView;

  /* (non-Javadoc)
   * @see android.app.Application#onCreate()
   */
  @Override
  public void onCreate() {
    super.onCreate();
    
    // getInstance returns null until this line runs, so callers rely on the application being
    // created before any activity.
    instance=this;
    
 // Obtain a Handler that runs in the UI thread.
    handler = new Handler();
    
    timer = new Timer();
    
    new BusYorkApplicationTask(this).execute();
  }
  
  public static BusYorkApplication getInstance() {
    return instance;
  }

  public final Timer getTimer() {
    return timer;
  }
  
  public final Handler getHandler() {
    return handler;
  }
  
  public final void setAdView(AdView adView) {
    this.adView = adView;
  }
  
  public final AdView getAdView() {
    return adView;
  }
  
}
