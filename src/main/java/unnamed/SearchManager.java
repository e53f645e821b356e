package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.teldera.busyork.BusYorkApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Manages searching of places and provides an interface to perform searches at an application-wide level.
 */
public final class SearchManager {
    // The static singleton instance of the search manager, initialised on first request
    private static SearchManager instance;

    // Shared storage editor
    public final SharedPreferences.Editor editor;

    /**
     * Handler that executes on completion of a location-search HTTP request.
     */
    public final HttpFetchCallback locationCallback = new LocationSearchHandler(this);
    /**
     * Shared by every route search. Each response it receives starts its own RouteLookupTask.
     */
    public final HttpFetchCallback routeCallback = new RouteSearchHandler(this);
    // Shared preferences
    private final SharedPreferences prefs = BusYorkApplication.getInstance().getSharedPreferences("SearchManager", Context.MODE_PRIVATE);
    public final List<String> stopList = new ArrayList<String>();
    public final List<String> routeList = new ArrayList<String>();
    public final List<String> locationList = new ArrayList<String>();
    // The currently executing task
    public AsyncTask task;
    // Array to store the registered task listeners
    public final List<ReadyListener> listeners = new ArrayList<ReadyListener>();
    // Contains the parsed data resulting from the search part
    public SearchResult result;

    /**
     * A missing or malformed saved entry leaves that list empty.
     */
    private SearchManager() {
        editor = prefs.edit();

        // Load saved searches for stops, locations and routes
        loadList(prefs.getString("StopList", null), stopList);
        loadList(prefs.getString("LocationList", null), locationList);
        loadList(prefs.getString("RouteList", null), routeList);
    }

    /**
     * Provides access to the application-wide search manager instance.
     *
     * @return The singleton search manager instance.
     */
    public static synchronized SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    /**
     * The list is cleared only after the JSON parses, so bad data keeps the current contents. A
     * failing item partway leaves a partial list.
     */
    private static void loadList(final String data, final List<String> list) {
        try {
            final JSONArray array = new JSONArray(data);
            final int length = array.length();

            list.clear();

            for (int i = 0; i < length; i++) {
                list.add(array.getString(i));
            }
        }
        catch (Exception ignore) {}
    }

    /**
     * Replaces the whole named entry. commit writes synchronously on the calling thread.
     */
    public final void saveList(final List<String> list, final String name) {
        final JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }

        // Save the preference data for the named list
        editor.putString(name, array.toString());
        editor.commit();
    }

    /**
     * Nulls the reference, so a second call does nothing. The cancelled task reports failure
     * through its onCancelled.
     */
    public final void cancelTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Unregister a listener object that is to be notified when search operations have ended.
     *
     * @param listener The {@link ReadyListener} object to unregister.
     */
    public final void removeListener(final ReadyListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final void notifyListeners(final Object... objData) {
        // Notify every listener that the search is complete
        final ReadyListener[] readyListeners = new ReadyListener[this.listeners.size()];
        listeners.toArray(readyListeners);
        for (ReadyListener readyListener : readyListeners) {
            // objData[0] must be a Boolean. Calling with no arguments throws
            // ArrayIndexOutOfBoundsException.
            readyListener.onReady((Boolean) objData[0]);
        }
    }

}
