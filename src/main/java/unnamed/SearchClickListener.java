package unnamed;

import android.view.View;

import com.teldera.busyork.R;
import com.teldera.busyork.SearchActivity;

/**
 * Starts a search of the kind the clicked button names: 1 for a stop code, 2 for a place, 3 for
 * a route.
 */
public final class SearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    public SearchClickListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.search_stop) {
            SearchActivity.search(activity, 1);
        } else if (v.getId() == R.id.search_place) {
            SearchActivity.search(activity, 2);
        } else if (v.getId() == R.id.search_route) {
            SearchActivity.search(activity, 3);
        }
    }
}
