package com.teldera.busyork.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.teldera.busyork.R;

import unnamed.BalloonLayout;

/**
 * The balloon shown above a tapped map item, with the item's title and snippet. The bottom offset
 * lifts the balloon above the marker.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

  private final LinearLayout layout;

  private final TextView title;

  private final TextView snippet;

  public BalloonOverlayView(Context context, int balloonBottomOffset) {
    super(context);
    setPadding(10, 0, 10, balloonBottomOffset);

    layout = new BalloonLayout(this, context);
    LayoutInflater.from(context).inflate(R.layout.balloon_overlay, layout);
    title = (TextView) layout.findViewById(R.id.balloon_item_title);
    snippet = (TextView) layout.findViewById(R.id.balloon_item_snippet);

    addView(layout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * Shows the item's title and snippet, and hides the one that is empty.
   */
  public void setData(Item item) {
    showText(title, item.getTitle());
    showText(snippet, item.getSnippet());
  }

  private static void showText(TextView view, String text) {
    if (text == null || text.length() == 0) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    }
  }
}
