/*
 * Clears BalloonItemizedOverlay's static tap-in-progress flag when the posted delay elapses.
 */
package unnamed;

final class ResetTapRunnable implements Runnable {
	final BalloonItemizedOverlay overlay;

	ResetTapRunnable(BalloonItemizedOverlay overlay) {
		this.overlay = overlay;
	}

	public final void run() {
		BalloonItemizedOverlay.tapInProgress = false;
	}

}
