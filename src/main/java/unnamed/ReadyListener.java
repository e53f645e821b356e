package unnamed;

/**
 * Told by SearchManager when a search has ended, with whether it found anything.
 */
public interface ReadyListener {
	void onReady(boolean success);
}
