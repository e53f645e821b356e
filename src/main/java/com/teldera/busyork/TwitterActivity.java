/*
 * Shows posts in a list, loaded by a TwitterFeed that reports back to this activity through
 * TweetListener. onCreate wires the refresh button and starts the first load. loadTweets shows a
 * delayed progress dialog and asks the feed for posts, and onTweetsLoaded closes that dialog and
 * updates the list. The static methods give the button and a reload to code holding the activity.
 */
package com.teldera.busyork;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import unnamed.Post;
import unnamed.PostListAdapter;
import unnamed.RefreshClickListener;
import unnamed.TweetListener;
import unnamed.TwitterFeed;

public class TwitterActivity extends BaseActivity
            implements TweetListener {
    private ListView tweetList;
    private TextView emptyView;
    private Button refreshButton;

    private TwitterFeed feedLoader;


    public static Button getRefreshButton(final TwitterActivity instance) {
        return instance.refreshButton;
    }


    public static void triggerLoadTweets(final TwitterActivity instance) {
        instance.loadTweets();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);

        tweetList = (ListView) findViewById(R.id.twitter_list);
        emptyView = (TextView) findViewById(R.id.twitter_empty);
        refreshButton = (Button) findViewById(R.id.twitter_refresh);
        feedLoader = new TwitterFeed(this);

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        loadTweets();
    }


    @Override
    public final void onTweetsLoaded(final List<Post> tweets) {
        cancelPendingDialog();
        // The button is re-enabled after both a success and a failure.
        refreshButton.setEnabled(true);

        if ((tweets == null) || tweets.isEmpty()) {
            // On failure an earlier list stays visible, and the empty view is shown only if
            // nothing has ever loaded. The toast appears in both cases.
            if (tweetList.getAdapter() == null) {
                tweetList.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }

            showToast(R.string.connection_fail);
        }
        else {
            // The adapter shares the feed's avatar cache instead of keeping its own.
            final PostListAdapter adapter = new PostListAdapter(this, tweets, feedLoader.avatarCache);
            tweetList.setAdapter(adapter);
            tweetList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


    private void loadTweets() {
        showProgressDelayed(R.string.loading);
        feedLoader.loadTweets(this);
    }
}
