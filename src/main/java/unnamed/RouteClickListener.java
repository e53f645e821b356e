package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.R;
import com.teldera.busyork.SearchResultsActivity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * When a place in the location results is clicked, the stops near it are requested. The view may
 * be null, when the results screen clicks its only row itself.
 */
public final class RouteClickListener implements AdapterView.OnItemClickListener {

    final SearchResultsActivity activity;

    public RouteClickListener(SearchResultsActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        final WhereAlternative place = SearchResultsActivity.getLocationAdapter(activity).getItem(position);

        String url = "http://api.busapp.example/request/execute?cid=busyork:2";
        url += String.format("&rid=nearbystops&p=lat:%s,long:%s", place.latitude(), place.longitude());

        activity.showProgressDelayed(R.string.loading);
        new HttpFetchTask(SearchResultsActivity.getNearbyStopsHandler(activity)).execute(new HttpUriRequest[]{new HttpGet(url)});
    }
}
