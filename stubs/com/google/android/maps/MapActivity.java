/*
 * Stand-in for the device's map library (a renderer that can't be had here): the Activity that
 * map screens extend. It draws nothing.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

  protected abstract boolean isRouteDisplayed();
}
