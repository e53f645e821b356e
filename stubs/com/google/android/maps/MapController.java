/*
 * Stand-in for the device's map library (a renderer that can't be had here): it keeps the centre
 * and zoom it was given, and moves no tiles.
 */
package com.google.android.maps;

public class MapController {

  GeoPoint center;

  int zoom;

  public int setZoom(int zoomLevel) {
    zoom = zoomLevel;
    return zoom;
  }

  public void animateTo(GeoPoint point) {
    center = point;
  }
}
