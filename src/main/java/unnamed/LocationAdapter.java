/*
 * Shows each WhereAlternative in a one-line row, using its label.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the places a location search found, by label.
 */
public final class LocationAdapter extends ArrayAdapter<WhereAlternative> {

    public LocationAdapter(final Context context, final List<WhereAlternative> locations) {
        super(context, android.R.layout.simple_list_item_1, locations);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // The superclass inflates or reuses a simple_list_item_1 row, whose root is a TextView,
        // and fills it with toString(). The label then replaces that text.
        final TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).label());
        return row;
    }
}
