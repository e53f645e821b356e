/*
 * Loads a tweet list from a fixed JSON endpoint, downloads and caches each sender's avatar, and
 * turns each creation time into relative text. loadTweets stores the listener and starts
 * FetchTweetsTask. That task runs fetchTweets off the main thread and passes the result to the
 * listener. Failures inside fetchTweets are caught and ignored, so callers get a possibly empty or
 * partial list rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldera.busyork.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TwitterFeed {
	private final Context context;
	private final SimpleDateFormat dateFormat;
	/**
	 * Keyed by icon URL and filled from the background task. Nothing here removes entries, so each
	 * successfully decoded avatar is downloaded only once per feed.
	 */
	public final Map<String, Bitmap> avatarCache;
	TweetListener listener;
	/**
	 * Written by fetchTweets on the background thread and read in onPostExecute.
	 */
	List<Post> tweets;

	public TwitterFeed(Context context) {
		this.context = context;
		// Locale.ENGLISH keeps day and month names parseable whatever the device locale is.
		this.dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
		this.dateFormat.setLenient(true);
		avatarCache = new HashMap<>();
	}

	final List<Post> fetchTweets() {
		// A fresh list on each call, so the listener receives only this fetch's tweets.
		tweets = new Vector<>();

		// If the request fails, data stays empty, JSON parsing then throws, and the empty list is
		// returned.
		String data = "";
		final URL url;
		try {
			url = new URL("http://tweets.example/request/execute?cid=yorktwitter:1&rid=twitterlist");
			final HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			// Disconnected also when the server answers with an error or the body can't be read.
			try {
				final InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());
				data = readStream(inputStream);
			} finally {
				httpConnection.disconnect();
			}

		} catch (IOException ignored) {
			// ignored
		}

		try {
			final JSONObject response = new JSONObject(data);
			final JSONObject responseData = response.getJSONObject("response");

			final JSONArray jsonTweets = responseData.getJSONArray("tweets");
			// A missing field or a bad entry throws and aborts the loop, keeping the tweets
			// already added.
			for (int i = 0; i < jsonTweets.length(); i++) {
				final JSONObject jsonTweet = jsonTweets.getJSONObject(i);
				final String user = jsonTweet.getString("user");
				final String message = jsonTweet.getString("text");
				final String createdDate = jsonTweet.getString("created-date");
				final String iconUrl = jsonTweet.getString("icon-url");

				// Avatar failures are not cached, so a missing avatar is tried again on the next
				// fetch.
				if (!avatarCache.containsKey(iconUrl)) {
					try {
						final InputStream avatarStream = (InputStream) new URL(iconUrl).getContent();
						final Bitmap avatarBitmap = BitmapFactory.decodeStream(avatarStream);
						avatarStream.close();
						// decodeStream returns null for data it can't decode, and such results are
						// not stored.
						if (avatarBitmap != null) avatarCache.put(iconUrl, avatarBitmap);
					} catch (MalformedURLException ignored) {
						// ignored
					} catch (IOException ignored) {
						// ignored
					}
				}
				final String relativeDate = formatRelativeTime(createdDate);
				final Post post = new Post(user, relativeDate, message, iconUrl);

				tweets.add(post);
			}
		} catch (Exception ignored) {
			// ignored
		}

		return tweets;
	}

	private static String readStream(InputStream inputStream) throws IOException {
		final StringBuilder result = new StringBuilder();
		final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024);

		// readLine drops line terminators, so the body's lines are joined without separators.
		String line;
		while ((line = bufferedReader.readLine()) != null) result.append(line);

		return result.toString();
	}

	public final void loadTweets(TweetListener listener) {
		this.listener = listener;
		new FetchTweetsTask(this).start();
	}

	private String formatRelativeTime(String dateString) {
		Date date = null;

		String result = "";
		try {
			// On a parse failure the stack trace is printed and "" is returned as the relative
			// text.
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			// Elapsed whole seconds; a creation time in the future gives a negative value, which
			// falls into the seconds branch.
			final long seconds = (System.currentTimeMillis() - date.getTime()) / 1000L;
			// Buckets: under 60 s shows seconds, 60–119 s one minute, up to 2699 s minutes, up to
			// 7199 s one hour, under a day hours, and otherwise days.
			if (seconds < 60) {
				result = String.format(context.getString(R.string.twitter_seconds), seconds);
			} else if (seconds < 120) {
				result = context.getString(R.string.twitter_minute);
			} else if (seconds < 2700) {
				// The long division truncates before rounding; for example, 2000 s gives 2000 / 60
				// = 33 minutes.
				result = String.format(context.getString(R.string.twitter_minutes), Math.round(seconds / 60));
			} else if (seconds < 7200) {
				result = context.getString(R.string.twitter_hour);
			} else if (seconds < 86400) {
				// For example, 9000 s gives 9000 / 3600 = 2 hours, while 5400 s landed in the
				// one-hour branch above.
				result = String.format(context.getString(R.string.twitter_hours), Math.round(seconds / 3600));
			} else {
				result = String.format(context.getString(R.string.twitter_days), Math.round(seconds / 86400));
			}
		}

		return result;
	}
}
