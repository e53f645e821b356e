/*
 * Stand-in for the device's map library (a renderer that can't be had here): something laid over
 * the map.
 */
package com.google.android.maps;

public abstract class Overlay {

  public boolean onTap(GeoPoint p, MapView mapView) {
    return false;
  }
}
