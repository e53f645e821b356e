package com.teldera.busyork;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.google.android.maps.MapActivity;

import unnamed.MapLoadingDialogTask;

/**
 * The Class BaseMapActivity.
 */
public abstract class BaseMapActivity extends MapActivity {

  /**
   * Mirrors BaseActivity for map screens, which must extend MapActivity instead.
   */
  private Runnable pendingRunnable;

  private Dialog dialog;

  /**
   * Gets the dialog.
   * 
   * @param a
   *          the activity
   * @return the dialog
   */
  public static Dialog getDialog(BaseMapActivity a) {
    return a.dialog;
  }

  /**
   * Static setter used by the dialog task. It returns the dialog so the call can be chained.
   */
  public static Dialog setDialog(BaseMapActivity a, Dialog dialog) {
    a.dialog = dialog;
    return dialog;
  }

  /**
   * Checks if is route displayed.
   * 
   * @return true, if is route displayed
   */

  protected boolean isRouteDisplayed() {
    // MapActivity requires this method. False means no route is being shown.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Must run before setContentView in subclasses.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onDestroy()
   */

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Removes any queued dialog task from the application-wide Handler so it cannot fire after
    // this screen is destroyed.
    cancelPendingDialog();

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Move the shared ad view into this screen's ad holder
    LinearLayout layout = (LinearLayout) findViewById(R.id.ad_holder);
    AdView adView = BusYorkApplication.getInstance().getAdView();
    if (layout != null && adView != null) {
      // The shared AdView can have only one parent. It is removed from the previous screen's
      // holder before being added here at index 0.
      ViewGroup vg = (ViewGroup) adView.getParent();
      if (vg != null) {
        vg.removeView(adView);
        Log.i("ADS", "Removing parent");
      }
      layout.addView(adView, 0);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onStart()
   */

  @Override
  protected void onStart() {
    super.onStart();

    // Register with flurry
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onStop()
   */

  @Override
  protected void onStop() {
    super.onStop();

    // Unregister with flurry
    FlurryAgent.onEndSession(this);
  }

  /**
   * Show progress delayed.
   * 
   * @param title
   *          the title
   */

  protected final void showProgressDelayed(int title) {
    // Drops any earlier queued task so at most one dialog is pending.
    cancelPendingDialog();

    pendingRunnable = new MapLoadingDialogTask(this, title);
    // A load that completes within 300 ms cancels the task before a dialog shows.
    BusYorkApplication.getInstance().getHandler().postDelayed(pendingRunnable, 300);
  }

  /**
   * Cancel pending dialog.
   */

  public final void cancelPendingDialog() {
    // Both fields are nulled after use, so calling this again does nothing.
    if (pendingRunnable != null) {
      BusYorkApplication.getInstance().getHandler().removeCallbacks(pendingRunnable);

      pendingRunnable = null;
    }

    if (dialog != null) {
      dialog.dismiss();

      dialog = null;
    }
  }

  public final void showToast(int title) {
    Toast toast = Toast.makeText(this, title, Toast.LENGTH_LONG);
    toast.show();
  }

  /**
   * Open bus map.
   */
  public final void openBusMap() {
    // Opens the full-screen bundled route map image.
    Intent mapIntent = new Intent(this, BusMapImageActivity.class);
    startActivity(mapIntent);
  }

}
