/*
 * Runs a list of GET requests with at most four in flight at once. Each request goes through an
 * HttpFetchTask that reports back to this object. Every outcome, including errors and failures,
 * counts toward completion. Only non-null bodies are kept. startNext must be called once to begin.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;

import java.util.List;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public final class BatchFetcher implements HttpFetchCallback {
	private volatile int completed;
	private volatile int active;

	private final BatchCallback callback;
	private final List<HttpGet> pending;
	private final List<String> results;
	private final int total;

	public BatchFetcher(BatchCallback callback, List<HttpGet> requests) {
		this.callback = callback;
		// The caller's list is used directly and emptied as requests start.
		pending = requests;
		active = 0;
		total = pending.size();
		results = new Vector<>(total);
	}

	public final void startNext() {
		// Refills the pool up to four tasks; it is called again after each completion.
		while (!pending.isEmpty() && active < 4) {
			active++;
			new HttpFetchTask(this).execute(new HttpUriRequest[]{pending.remove(0)});
		}
	}

	private void onRequestDone(String result) {
		completed++;
		if (result != null) results.add(result);
		active--;

		// With an empty request list, total is 0 and no task ever reports back, so the batch
		// callback is never invoked.
		if (completed == total) {
			callback.onBatchComplete(results);
		} else startNext();
	}

	@Override
	public final void onResult(String result) {
		onRequestDone(result);
	}

	@Override
	public final void onParser(JsonParser parser) {
		// Unused in batches
	}

	@Override
	public final void onHttpError() {
		onRequestDone(null);
	}

	@Override
	public final void onFailure() {
		onRequestDone(null);
	}
}
