/*
 * Shows each route name in a one-line row, using ArrayAdapter's default view of each String.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists route names.
 */
public final class RouteAdapter extends ArrayAdapter<String> {

    public RouteAdapter(final Context context, final List<String> routes) {
        super(context, android.R.layout.simple_list_item_1, routes);
    }
}
