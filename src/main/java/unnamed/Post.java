package unnamed;

/**
 * One news post as the list shows it. imageKey is the icon URL, the avatar cache's key.
 */
public final class Post {
    final String posterName;
    final String postedTime;
    final String text;
    final String imageKey;

    public Post(final String user, final String relativeDate, final String message, final String iconUrl) {
        posterName = user;
        postedTime = relativeDate;
        text = message;
        imageKey = iconUrl;
    }
}
