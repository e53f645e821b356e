package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.teldera.busyork.R;

import java.util.List;
import java.util.Map;

/**
 * {@link android.widget.ListAdapter} to provide access to the data set stored in the items member. Defines the layout of each item in the list.
 */
public final class PostListAdapter extends ArrayAdapter<Post> {
    private final List<Post> items;
    private final Map<String, Bitmap> bitmaps;
    private final LayoutInflater inflater;
    private PostViewHolder holder;
    private final int[] rowColors;

    /**
     * The list and map are held by reference and read on every getView call. The superclass gets
     * no list, so getCount below supplies the row count.
     */
    public PostListAdapter(final Context context, final List<Post> items, final Map<String, Bitmap> bitmaps) {
        super(context, R.layout.twitter_list_row);

        this.items = items;
        this.bitmaps = bitmaps;
        inflater = LayoutInflater.from(context);
        // Index 0 is dark grey and index 1 is light grey. getView picks one by position parity.
        rowColors = new int[]{context.getResources().getColor(R.color.dark_grey), context.getResources().getColor(R.color.light_grey)};
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so getView is never asked for a row.
        return items != null ? items.size() : 0;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Every row is disabled, so no row can be selected or clicked.
        return false;
    }

    @Override
    public final boolean isEnabled(final int position) {
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused only if it carries a holder tag. An untagged row is replaced by
        // a fresh inflation.
        if (convertView != null && convertView.getTag() != null) {
            holder = (PostViewHolder) convertView.getTag();
        }
        else {
            convertView = inflater.inflate(R.layout.twitter_list_row, parent, false);
            holder = new PostViewHolder(this, convertView);
            convertView.setTag(holder);
        }

        final Post element = items.get(position);
        // Unescapes one level before Html.fromHtml runs. Example: "A &amp;amp; B" becomes "A &amp;
        // B", which is displayed as "A & B".
        final String text = element.text.replace("&amp;", "&");
        holder.label.setText(Html.fromHtml(text));
        holder.postedTime.setText(element.postedTime);
        holder.posterName.setText(element.posterName);

        // With no bitmap under the key, the image view is cleared, so a recycled row does not keep
        // another post's image.
        final Bitmap imageData = bitmaps.get(element.imageKey);
        if (imageData != null) {
            holder.postImage.setImageBitmap(imageData);
        }
        else {
            holder.postImage.setImageDrawable(null);
        }

        // Rows alternate: position 0 dark grey, 1 light grey, 2 dark grey.
        convertView.setBackgroundColor(rowColors[position % 2]);

        return convertView;
    }

}
