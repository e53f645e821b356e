/*
 * Outcome hooks for HttpFetchTask: a parser, body text, an HTTP error or a failure.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;

public interface HttpFetchCallback {
	void onParser(JsonParser parser);
	void onResult(String data);
	void onHttpError();
	void onFailure();
}
