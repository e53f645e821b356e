/*
 * Stand-in for the device's map library (a renderer that can't be had here): an overlay of items
 * that share one marker. populate() reads the items from size() and createItem(); a tap on the map
 * at an item's point taps that item.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

  private final Drawable defaultMarker;

  private final List<Item> items = new ArrayList<Item>();

  private int lastFocusedIndex = -1;

  public ItemizedOverlay(Drawable defaultMarker) {
    this.defaultMarker = defaultMarker;
  }

  protected static Drawable boundCenterBottom(Drawable marker) {
    int width = marker.getIntrinsicWidth();
    int height = marker.getIntrinsicHeight();
    marker.setBounds(-width / 2, -height, width - width / 2, 0);
    return marker;
  }

  protected abstract Item createItem(int i);

  public abstract int size();

  protected final void populate() {
    items.clear();
    for (int i = 0; i < size(); i++) {
      items.add(createItem(i));
    }
    lastFocusedIndex = -1;
  }

  protected boolean onTap(int index) {
    return false;
  }

  @Override
  public boolean onTap(GeoPoint p, MapView mapView) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getPoint().equals(p)) {
        return onTap(i);
      }
    }
    return false;
  }

  public void setFocus(Item item) {
    lastFocusedIndex = items.indexOf(item);
  }

  protected int getLastFocusedIndex() {
    return lastFocusedIndex;
  }

  protected void setLastFocusedIndex(int lastFocusedIndex) {
    this.lastFocusedIndex = lastFocusedIndex;
  }
}
