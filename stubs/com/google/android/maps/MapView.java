/*
 * Stand-in for the device's map library (a renderer that can't be had here): a ViewGroup that holds
 * the overlays and the views placed on the map, and draws no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

  private final MapController controller = new MapController();

  private final List<Overlay> overlays = new ArrayList<Overlay>();

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MapController getController() {
    return controller;
  }

  public List<Overlay> getOverlays() {
    return overlays;
  }

  public void setBuiltInZoomControls(boolean on) {
  }

  public GeoPoint getMapCenter() {
    return controller.center;
  }

  public int getZoomLevel() {
    return controller.zoom;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {

    public static final int MODE_MAP = 0;

    public static final int MODE_VIEW = 1;

    public static final int BOTTOM_CENTER = 81;

    public int mode = MODE_VIEW;

    public GeoPoint point;

    public int alignment;

    public LayoutParams(int width, int height, GeoPoint point, int alignment) {
      super(width, height);
      this.point = point;
      this.alignment = alignment;
    }
  }
}
