/*
 * Calls BusStopManager.getInstance on an AsyncTask background thread and discards the result. This
 * keeps whatever work that call does off the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.teldera.busyork.BusYorkApplication;

/** Initialises the bus stop manager off the UI thread. */

public final class BusYorkApplicationTask extends AsyncTask<Void, Void, Void> {
    
    final BusYorkApplication application;
    
    public BusYorkApplicationTask(BusYorkApplication a) {
        super();
        application = a;
    }
    
    @Override
    protected final Void doInBackground(Void... params) {
        BusStopManager.getInstance();
        return null;
    }

}
