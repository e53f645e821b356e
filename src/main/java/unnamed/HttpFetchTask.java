package unnamed;

import android.os.AsyncTask;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one HTTP request off the main thread. Status below 400 yields the body text or a JSON
 * parser, 400 and above yields onHttpError, and no response, or a body that can't be read, yields
 * onFailure.
 */
public final class HttpFetchTask extends AsyncTask {
	private final HttpFetchCallback callback;
	private final HttpClient client;

	private HttpUriRequest request;
	private HttpResponse response;
	private Exception error;
	private boolean streaming;
	private String body;
	private JsonParser parser;
	private JsonFactory jsonFactory;

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendRequest((HttpUriRequest) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final HttpResponse response = (HttpResponse) result;
		final boolean responseOk = response != null;
		final int statusCode = responseOk ? response.getStatusLine().getStatusCode() : 0;
		// == 0 indicates a failed connection, otherwise... >= 400 = HTTP errors, and
		// < 400 OK
		if (responseOk && statusCode < 400) {
			if (streaming) {
				callback.onParser(parser);
			} else {
				callback.onResult(body);
			}
		} else if (responseOk) {
			// In case of an HTTP error, notify the callback. A parser's stream is not read, so its
			// connection is closed.
			client.getConnectionManager().shutdown();
			callback.onHttpError();
		} else {
			// Some kind of failure happened during the request, such as a connection
			// error or corrupt request
			callback.onFailure();
		}
	}

	public HttpFetchTask(HttpFetchCallback callback) {
		this.callback = callback;
		client = new DefaultHttpClient();
	}

	// Creates a task that hands the response to a JSON parser.
	public HttpFetchTask(HttpFetchCallback callback, byte mode) {
		this(callback);
		this.streaming = true;
		jsonFactory = new JsonFactory();
	}

	private HttpResponse sendRequest(HttpUriRequest... requests) {
		HttpResponse result = null;
		if (!isCancelled()) {
			// Only the first request is executed; any others are ignored.
			this.request = requests[0];
			try {
				response = client.execute(this.request);
				if (!isCancelled()) {
					if (!streaming) {
						// The whole body is read here on the background thread, so onResult
						// receives a complete string.
						final BufferedReader reader = new BufferedReader(
								new InputStreamReader(response.getEntity().getContent()), 1024);
						final StringBuilder builder = new StringBuilder();

						String line;
						while ((line = reader.readLine()) != null) builder.append(line);
						body = builder.toString();
					} else {
						// Closes any parser left from an earlier run before replacing it.
						if (parser != null) parser.close();
						// The entity stream stays open. The callback's parser reads from it on the
						// main thread.
						parser = jsonFactory.createParser(response.getEntity().getContent());
					}
				}
			} catch (Exception e) {
				// If execute succeeded but reading failed, no response is returned, so onFailure
				// runs. The connection the reader held is closed.
				error = e;
				client.getConnectionManager().shutdown();
			}
			if (!isCancelled() && error == null) result = response;
		}
		return result;
	}
}
