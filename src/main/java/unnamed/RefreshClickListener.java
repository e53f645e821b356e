package unnamed;

import android.view.View;

import com.teldera.busyork.TwitterActivity;

/**
 * Disables the refresh button until the news has loaded again.
 */
public final class RefreshClickListener implements View.OnClickListener {

    final TwitterActivity activity;

    public RefreshClickListener(TwitterActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        TwitterActivity.getRefreshButton(activity).setEnabled(false);
        TwitterActivity.triggerLoadTweets(activity);
    }
}
