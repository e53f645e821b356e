/*
 * Receives the collected response bodies once a batch has finished.
 */
package unnamed;

import java.util.List;

public interface BatchCallback {
	void onBatchComplete(List<String> results);
}
