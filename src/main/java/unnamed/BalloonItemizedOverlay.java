package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.R;
import com.teldera.busyork.maps.BalloonOverlayView;

import java.util.List;

/**
 * Item overlay that shows one balloon view above the tapped or focused item. Showing it hides the
 * balloons of all other overlays of this type on the same map.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	Item focusedItem;
	private final MapView mapView;
	private BalloonOverlayView<Item> balloon;
	private final MapController mapController;
	private final Handler handler;
	private static Runnable resetTapRunnable;

	private View innerLayout;
	private View closeButton;

	private int balloonOffset;


	private boolean showDisclosure;
	private boolean centerOnTap;
	private boolean closable;

	int tappedIndex;
	/**
	 * Static, so one flag is shared by every overlay. It is set on each tap and cleared 300 ms
	 * after the latest one.
	 */
	static boolean tapInProgress;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;

		balloonOffset = 0;
		this.mapController = mapView.getController();

		// The handler clears the tap flag shortly after each tap.
		this.handler = new Handler();
		resetTapRunnable = new ResetTapRunnable(this);

		closable = true;
		centerOnTap = true;
	}

	@Override
	public final boolean onTap(int index) {

		// Remove any previously scheduled run of the reset runnable, cause it isn't
		// needed now since we are processing a new tap right now.
		this.handler.removeCallbacks(resetTapRunnable);

		tapInProgress = true;

		// Reset the tap flag after 300 ms.
		this.handler.postDelayed(resetTapRunnable, 300);

		tappedIndex = index;
		// focusedItem must be set before showBalloon, which reads its point.
		this.focusedItem = createItem(tappedIndex);
		setLastFocusedIndex(index);
		showBalloon();

		// Center the map (move the map to the position of the item tapped) if requested.
		if (centerOnTap) {
			this.mapController.animateTo(focusedItem.getPoint());
		}

		return true;
	}

	protected boolean onBalloonTapped(int index, Item item) {
		return false;
	}

	public final void hideBalloon() {
		if (balloon != null) {
			balloon.setVisibility(View.GONE);
		}

		focusedItem = null;
	}

	public Item getFocus() {
		return focusedItem;
	}

	@Override
	public void setFocus(Item item) {
		super.setFocus(item);
		// Keeps tappedIndex in step when focus is set in code, so a balloon tap reports the
		// matching index.
		tappedIndex = getLastFocusedIndex();
		focusedItem = item;

		if (focusedItem == null) {
			hideBalloon();
		} else {
			showBalloon();
		}
	}

	/**
	 * Returns true when an existing balloon view was reused and only its layout params changed, or
	 * false when it was just created and added to the map. focusedItem must be non-null.
	 */
	private boolean showBalloon() {

		boolean isRecycled = false;

		// If the balloon view doesn't exist, then instantiate it and pre-hide it
		// before adding it to the view system.
		if (this.balloon == null) {
			balloon = new BalloonOverlayView<Item>(mapView.getContext(), balloonOffset);
			innerLayout = balloon.findViewById(R.id.balloon_inner_layout);
			innerLayout.setOnTouchListener(new BalloonTouchListener(this));

			closeButton = balloon.findViewById(R.id.balloon_close);
			if (closeButton != null) {
				if (closable) {
					closeButton.setOnClickListener(new BalloonCloseListener(this));
				} else {
					closeButton.setVisibility(View.GONE);
				}
			}

			// Show the disclosure view if requested.
			if (showDisclosure && !closable) {
				View disclosureView = balloon.findViewById(R.id.balloon_disclosure);
				if (disclosureView != null) disclosureView.setVisibility(View.VISIBLE);
			}
		} else isRecycled = true;

		// Hidden while its data and position change, then shown again below.
		balloon.setVisibility(View.GONE);

		// Hides the balloons of other overlays of this type, so at most one is visible.
		List<Overlay> mapOverlays = mapView.getOverlays();
		if (mapOverlays.size() > 1) {
			for (Overlay overlay : mapOverlays) {
				if (overlay instanceof BalloonItemizedOverlay && overlay != this) {
					((BalloonItemizedOverlay<?>) overlay).hideBalloon();
				}
			}
		}

		// Set the data in the balloon view.
		if (focusedItem != null) {
			balloon.setData(focusedItem);
		}

		final GeoPoint point = this.focusedItem.getPoint();
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP anchors the view to the geo point so it moves with the map. BOTTOM_CENTER puts
		// the balloon's bottom centre on that point.
		params.mode = MapView.LayoutParams.MODE_MAP;

		balloon.setVisibility(View.VISIBLE);

		if (isRecycled) {
			balloon.setLayoutParams(params);
		} else {
			mapView.addView(balloon, params);
		}

		return isRecycled;
	}

	public final void disableClose() {
		closable = false;
	}

	public final void enableDisclosure() {
		showDisclosure = true;
	}

}
