/*
 * Stand-in for the ad service's view (a vendor's service that can't be had here): a plain view
 * that shows no ads.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

  public AdView(Context context) {
    super(context);
  }
}
