/*
 * Stand-in for the analytics service (a vendor's service that can't be had here): it only logs the
 * session calls.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

  private FlurryAgent() {
  }

  public static void onStartSession(Context context, String apiKey) {
    Log.i("FlurryAgent", "session started: " + context.getClass().getSimpleName());
  }

  public static void onEndSession(Context context) {
    Log.i("FlurryAgent", "session ended: " + context.getClass().getSimpleName());
  }
}
