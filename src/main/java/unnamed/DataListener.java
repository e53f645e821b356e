package unnamed;

/**
 * Told by BusStopManager when a stop list refresh has ended.
 */
public interface DataListener {
	void onDataReady(boolean success);
}
