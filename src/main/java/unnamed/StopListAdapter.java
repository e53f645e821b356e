package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldera.busyork.json.BusStop;

import java.util.List;

/**
 * Lists stops by name. The list is held by reference, so a change to it shows after
 * notifyDataSetChanged.
 */
public final class StopListAdapter extends ArrayAdapter<BusStop> {

    public StopListAdapter(final Context context, final List<BusStop> stops) {
        super(context, android.R.layout.simple_list_item_1, stops);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
