/*
 * Stand-in for the ad service's view (a vendor's service that can't be had here): a plain view
 * that shows no ads. It measures as a banner does: the width it is given and 50dp high.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

  public AdView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = Math.round(50 * getResources().getDisplayMetrics().density);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }
}
