/*
 * Binds each ServiceInfo to a departure_row view, reusing rows the ListView hands back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldera.busyork.R;

import java.util.List;

/**
 * Lists departures, one row each with the service, its destination and the time.
 */
public final class DepartureListAdapter extends ArrayAdapter<ServiceInfo> {
    private final LayoutInflater inflater;

    public DepartureListAdapter(final Context context, final List<ServiceInfo> departures) {
        // The layout id given to the superclass goes unused, because getView inflates rows itself.
        super(context, R.layout.departure_row, departures);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // Only a missing row is inflated. A recycled one is rewritten below, and all three fields
        // are set on every call, so no text from its earlier item stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.departure_row, parent, false);
        }

        final ServiceInfo service = getItem(position);
        ((TextView) convertView.findViewById(R.id.departure_service)).setText(service.serviceId());
        ((TextView) convertView.findViewById(R.id.departure_destination)).setText(service.destination());
        ((TextView) convertView.findViewById(R.id.departure_time)).setText(service.departureTime());

        return convertView;
    }
}
