/*
 * Runs TwitterFeed.fetchTweets on a background thread, then hands the stored tweets to the feed's
 * listener, if one is set, on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

final class FetchTweetsTask extends AsyncTask {
	final TwitterFeed feed;

	FetchTweetsTask(TwitterFeed feed) {
		this.feed = feed;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		feed.tweets = feed.fetchTweets();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (feed.listener != null) feed.listener.onTweetsLoaded(feed.tweets);
	}

	protected final void start() {
		execute();
	}

}
