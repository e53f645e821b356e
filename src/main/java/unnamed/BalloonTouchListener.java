package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.teldera.busyork.R;

// Used to detect when the balloon has been tapped so as to not pass the
// touch event through to the map for handling.
final class BalloonTouchListener implements View.OnTouchListener {
	float downX;
	float downY;
	final BalloonItemizedOverlay overlay;

	BalloonTouchListener(BalloonItemizedOverlay overlay) {
		this.overlay = overlay;
	}

	public final boolean onTouch(View view, MotionEvent event) {

		boolean result = false;

		// The main layout is found through the parent, because this listener sits on the inner
		// layout.
		final View  mainLayout = ((View) view.getParent()).findViewById(R.id.balloon_main_layout);
		Drawable background = mainLayout.getBackground();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// setState returns true only when the look changed, so a redraw is requested only
			// then.
			if (background != null && background.setState(new int[] { android.R.attr.state_pressed })) {
				background.invalidateSelf();
			}

			// Consuming the down event is what lets the matching up event reach this listener.
			result = true;
			downX = event.getX();
			downY = event.getY();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			if (background != null && background.setState(new int[] {})) {
				background.invalidateSelf();
			}

			// Counts as a tap only if the finger moved under 40 px on both axes. Down at (100,100)
			// and up at (130,90) is a tap; up at (150,100) is not.
			if (Math.abs(downX - event.getX()) < 40 && Math.abs(downY - event.getY()) < 40) {
				// Treat as a tap on the balloon.
				overlay.onBalloonTapped(overlay.tappedIndex, overlay.focusedItem);
			}

			result = true;

		}

		return result;
	}
}
