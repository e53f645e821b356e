/*
 * Holds a post row's text and image views, found once when the row is inflated, so
 * PostListAdapter.getView can fill a recycled row through the holder kept as its tag without
 * looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldera.busyork.R;

/**
 * Defines the view holder for the {@link PostListAdapter#items} data set {@link PostListAdapter#getView(int, android.view.View, android.view.ViewGroup)} method.
 */
final class PostViewHolder {
    public final TextView label;
    public final ImageView postImage;
    public final TextView postedTime;
    public final TextView posterName;
    final PostListAdapter adapter;

    /**
     * Each view ID must exist in the row layout; a missing one leaves that field null.
     */
    public PostViewHolder(final PostListAdapter adapter, final View row) {
        this.adapter = adapter;
        label = (TextView) row.findViewById(R.id.label);
        postImage = (ImageView) row.findViewById(R.id.twitter_post_image);
        postedTime = (TextView) row.findViewById(R.id.posted_time);
        posterName = (TextView) row.findViewById(R.id.poster_name);
    }

}
