package unnamed;

import android.view.View;

// Hides the balloon when the close button is clicked.
final class BalloonCloseListener implements View.OnClickListener {
	final BalloonItemizedOverlay overlay;

	BalloonCloseListener(BalloonItemizedOverlay overlay) {
		this.overlay = overlay;
	}

	public final void onClick(View v) {

		// This also clears the overlay's focused item.
		overlay.hideBalloon();
	}

}
