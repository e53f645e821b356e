/*
 * Backs a balloon overlay with a plain list of items. Each change to the list calls populate, so
 * the overlay re-reads size and createItem. Taps on the map or on a balloon hide the balloon
 * before the default handling runs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class ListItemOverlay extends BalloonItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> items = new ArrayList<>();

	public ListItemOverlay(Drawable marker, MapView mapView) {
		// boundCenterBottom anchors the marker's bottom centre on the item's point.
		super(boundCenterBottom(marker), mapView);
	}

	public final void addItem(OverlayItem overlay) {
		items.add(overlay);
		populate();
	}

	public final void addItems(List<OverlayItem> pois) {
		items.addAll(pois);
		populate();
	}

	public final void clearItems() {
		items.clear();
		populate();
	}

	public final void refreshItems() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int position) {
		return items.get(position);
	}

	public int size() {
		return items.size();
	}

	@Override
	protected boolean onBalloonTapped(int index, OverlayItem item) {
		// The balloon closes on tap, before the inherited handler, which returns false.
		hideBalloon();
		return super.onBalloonTapped(index, item);
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// Hides the balloon before the default hit test, so a tap anywhere on the map closes it.
		hideBalloon();
		return super.onTap(pt, mapView);
	}
}
