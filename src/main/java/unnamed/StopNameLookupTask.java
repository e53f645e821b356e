package unnamed;

import android.os.AsyncTask;

import com.teldera.busyork.json.BusStop;

import java.util.List;

/**
 * AsyncTask for finding a bus stop by its NaPTAN code. Contains the doInBackground method that iterates through
 * the bus stop list and compares each element with a provided NaPTAN code. If a match is found, break the loop
 * and return its details ID.
 */
public final class StopNameLookupTask extends AsyncTask {
    final SearchManager manager;

    public StopNameLookupTask(SearchManager manager) {
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(final Object[] parameters) {
        final String[] stopIdList = (String[]) parameters;
        String detailsId = null;

        // Detect 'cancel' state
        if (!isCancelled()) {
            final String naptan = stopIdList[0];
            if (naptan != null) {
                final List<BusStop> stops = BusStopManager.getInstance().stops;
                if (!isCancelled()) {
                    // The first stop with a matching code wins. BusStopManager's current list is
                    // read from the background thread.
                    for (BusStop stop : stops) {
                        if (naptan.equals(stop.getNaptan())) {
                            detailsId = stop.getDetailsId();
                            break;
                        }
                    }
                }
                else {
                    detailsId = null;
                }
            }

            // Discard the result if cancelled during the search
            if (isCancelled()) {
                detailsId = null;
            }
        }
        else {
            detailsId = null;
        }

        return detailsId;
    }

    @Override
    protected final void onPostExecute(final Object objResult) {
        super.onPostExecute(objResult);

        // Create a new search result object and add the result data
        final String detailsId = (String) objResult;
        // A null ID produces a null result, and listeners are told false.
        SearchResult res = null;
        if (detailsId != null) {
            // Stop search
            res = new SearchResult(1);
            res.stopId = detailsId;
        }

        // Store the search result in the singleton object
        manager.result = res;

        // Notify listeners of success or failure
        manager.notifyListeners(detailsId != null);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

        // On cancel, notify any listeners of failure
        manager.notifyListeners(false);
    }
}
