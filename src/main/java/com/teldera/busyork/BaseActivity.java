/*
 * Shared base for the non-map screens: hides the title bar, opens and closes an analytics session
 * around onStart and onStop, and on resume moves the single application-wide AdView into this
 * screen's ad_holder. showProgressDelayed posts a BaseLoadingDialogTask on the application handler
 * after 300 ms; cancelPendingDialog removes that task if it has not yet run and dismisses any
 * dialog stored through setDialog. onDestroy calls cancelPendingDialog so no dialog outlives the
 * screen.
 */
package com.teldera.busyork;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;

import unnamed.BaseLoadingDialogTask;

/**
 * The Class BaseActivity.
 */
public abstract class BaseActivity extends Activity {

  /**
   * The posted but not yet run loading task; null when nothing is pending.
   */
  private Runnable pendingRunnable;

  private Dialog progressDialog;

  protected boolean busy = false;

  /**
   * Returns its argument so a caller can store and use the dialog in one expression.
   */
  public static Dialog setDialog(BaseActivity a, Dialog dialog) {
    a.progressDialog = dialog;
    return dialog;
  }

  public static Dialog getDialog(BaseActivity a) {
    return a.progressDialog;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // requestWindowFeature must run before any content view is set, so subclasses call
    // super.onCreate before setContentView.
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

    cancelPendingDialog();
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

  @Override
  protected void onResume() {
    super.onResume();

    // Move the shared ad view into this screen's ad holder
    LinearLayout layout = (LinearLayout) findViewById(R.id.ad_holder);
    AdView adView = BusYorkApplication.getInstance().getAdView();

    // Screens without an ad_holder skip this; a view can have only one parent, so the AdView is
    // detached from its previous screen first, and index 0 puts it first in the holder.
    if (layout != null && adView != null) {
      ViewGroup vg = (ViewGroup) adView.getParent();
      if (vg != null) {
        vg.removeView(adView);
      }

      layout.addView(adView, 0);
    }

  }

  /**
   * Show progress delayed.
   * 
   * @param title
   *          the title
   */

  public final void showProgressDelayed(int title) {
    // Cancelling first keeps at most one pending task per activity, and a repeated call restarts
    // the 300 ms delay.
    cancelPendingDialog();

    pendingRunnable = new BaseLoadingDialogTask(this, title);
    // If the load finishes and cancelPendingDialog runs within 300 ms, the task is removed and no
    // dialog ever appears.
    BusYorkApplication.getInstance().getHandler().postDelayed(pendingRunnable, 300);
  }

  /**
   * Cancel pending dialog.
   */

  public final void cancelPendingDialog() {
    if (pendingRunnable != null) {
      BusYorkApplication.getInstance().getHandler().removeCallbacks(pendingRunnable);

      pendingRunnable = null;
    }

    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public final void showToast(int title) {
    Toast toast = Toast.makeText(this, title, Toast.LENGTH_LONG);
    toast.show();
  }

  /**
   * Same as showToast but takes ready text instead of a string resource id.
   */
  protected final void showToastText(String title) {
    Toast toast = Toast.makeText(this, title, Toast.LENGTH_LONG);
    toast.show();
  }
}
