/*
 * Receives the loaded tweets on the main thread after a TwitterFeed load.
 */
package unnamed;

import java.util.List;

public interface TweetListener {
	void onTweetsLoaded(List<Post> tweets);
}
