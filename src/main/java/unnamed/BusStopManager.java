/*
 * Keeps the app-wide list of bus stops. At first use it loads the list from a serialised private
 * file, then starts a download if no refresh date is stored, the date can't be parsed, or it is
 * over a month old. This instance is its own fetch callback: onParser streams the JSON into a new
 * map keyed by ATCO code, then rebuilds stopsById and the name-sorted stops list, stamps the date,
 * rewrites the file and reports true to every listener. An HTTP error or failure reports false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.teldera.busyork.BusYorkApplication;
import com.teldera.busyork.json.BusRoute;
import com.teldera.busyork.json.BusStop;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Manages data relating to bus stops. Allows the bus stops list to be read and updated from the file system and a JSON
 * response returned by the bus stop update service. When a request completes, notifies any subscribed listeners.
 */
@SuppressWarnings("ReuseOfLocalVariable")
public final class BusStopManager implements HttpFetchCallback {
    /**
     * Distinct routes in insertion order; addRoute skips one already present by equals.
     */
    public final List<BusRoute> routes = new ArrayList<BusRoute>();
    private final StopNameComparator stopComparator = new StopNameComparator(this);
    public final List<DataListener> listeners = new ArrayList<DataListener>();
    /**
     * Maps a route ID to its stop IDs; addRouteStop keeps each list free of duplicates.
     */
    public final Map<String, List<String>> routeStops = new HashMap<String, List<String>>();
    private static BusStopManager instance;
    /**
     * Filled from stops by loadStops and onParser, keyed by ATCO code; findStop doesn't use it and
     * scans stops by details ID instead.
     */
    public Map<String, BusStop> stopsById = new HashMap<String, BusStop>();
    public List<BusStop> stops = new ArrayList<BusStop>();
    public List<ServiceInfo> services = new ArrayList<ServiceInfo>();

    /**
     * Loading runs inside the constructor, so the first getInstance call may also start a stop
     * download whose callbacks reach this same instance.
     */
    private BusStopManager() {
        loadStops();
    }

    public static synchronized BusStopManager getInstance() {
        if (instance == null) {
            instance = new BusStopManager();
        }
        return instance;
    }

    public final void addRoute(final BusRoute route) {
        if (!routes.contains(route)) {
            routes.add(route);
        }
    }

    @Override
    public final void onResult(final String rawData) {}

    @Override
    public final void onParser(final JsonParser parser) {
        // The stops are parsed into their own map. A download that breaks off or is malformed
        // partway throws an IOException, which leaves the stops held and saved as they were and is
        // reported with false.
        final Map<String, BusStop> parsed = new HashMap<String, BusStop>();

        try {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                if (parser.currentName() == "msptl_response") {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        if (parser.currentName() == "ldp_response") {
                            while (parser.nextToken() != JsonToken.END_OBJECT) {
                                if (parser.currentName() == "place_descriptor_array") {
                                    // Skip the start of the array
                                    parser.nextToken();
                                    // Each pass moves to the next array element and builds a stop
                                    // from the parser there, until the token is the array's end.
                                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                                        final BusStop stop = new BusStop(parser);
                                        // A later stop with the same ATCO code replaces the
                                        // earlier one, so the result holds one entry per code.
                                        parsed.put(stop.getAtco(), stop);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            notifyListeners(false);
            return;
        }

        final SharedPreferences preferences = BusYorkApplication.getInstance().getSharedPreferences("BusStopManager", Context.MODE_PRIVATE);
        // Must match the pattern loadStops parses with, or the stored date fails to parse and
        // every start downloads again.
        final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        final String refreshDate = outputFormat.format(new Date());
        preferences.edit().putString("RefreshDate", refreshDate).commit();

        // The map is filled first and the list is rebuilt from its values, so both hold the same
        // stops.
        stopsById.clear();
        stopsById.putAll(parsed);

        stops.clear();
        stops.addAll(stopsById.values());

        // Sorts by String.compareTo on names, which is case-sensitive; this order is what gets
        // written to the file and read back.
        Collections.sort(stops, stopComparator);

        ObjectOutputStream output = null;
        FileOutputStream fos = null;
        try {
            final Context context = BusYorkApplication.getInstance().getApplicationContext();
            // MODE_PRIVATE overwrites any earlier file; write errors are ignored, so memory still
            // updates and listeners still get true.
            fos = context.openFileOutput("stops.dat", Context.MODE_PRIVATE);
            output = new ObjectOutputStream(fos);
            output.writeObject(stops);
            output.close();
        }
        catch (Exception ignored) {}
        finally {
            try {
                // Closing the object stream also closes the file stream under it; the file stream
                // is closed on its own only when the object stream was never built.
                if (output != null) {
                    output.close();
                }
                else if (fos != null) {
                    fos.close();
                }
            }
            catch (Exception ignored) {}
        }

        notifyListeners(true);
    }

    @Override
    public final void onHttpError() {
        notifyListeners(false);
    }

    @Override
    public final void onFailure() {
        notifyListeners(false);
    }

    private void loadStops() {
        // A missing or unreadable file leaves both collections empty until a download succeeds.
        stops.clear();

        ObjectInputStream input = null;
        FileInputStream fis = null;
        try {
            final Context context = BusYorkApplication.getInstance().getApplicationContext();
            fis = context.openFileInput("stops.dat");
            input = new ObjectInputStream(fis);
            stops.clear();
            // The list read back replaces the field, so stops now refers to the deserialised list.
            stops = (List<BusStop>) input.readObject();

            for (BusStop stop : stops) {
                stopsById.put(stop.getAtco(), stop);
            }
        }
        catch (Exception ignored) {}
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                else if (fis != null) {
                    fis.close();
                }
            }
            catch (Exception ignore) {}
        }

        // Get the shared preferences for this app
        final SharedPreferences preferences = BusYorkApplication.getInstance().getSharedPreferences("BusStopManager", Context.MODE_PRIVATE);

        // Make sure old data is cleared from the bus app's preferences
        preferences.edit().remove("busList").commit();

        // Read the refresh date
        final String refreshDate = preferences.getString("RefreshDate", null);

        boolean refreshStops;
        Date refresh = null;
        if (refreshDate == null) {
            // No stored date means no download has completed yet.
            refreshStops = true;
        }
        else {
            refreshStops = false;
            try {
                final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                refresh = inputFormat.parse(refreshDate);
            }
            catch (ParseException ignore) {
                // refresh stays null here, so the age check below is skipped and the refetch
                // already chosen stands.
                refreshStops = true;
            }

            if (refresh != null) {
                final Calendar check = Calendar.getInstance();
                // Example: a date stamped 40 days ago is before now minus one month, so a refresh
                // starts; one stamped 10 days ago is not.
                check.add(Calendar.MONTH, -1);
                if (refresh.compareTo(check.getTime()) < 0) {
                    refreshStops = true;
                }
            }

        }

        if (refreshStops) {
            refreshStops();
        }
    }

    /**
     * The date is stamped in onParser when a whole download has been read, so a failed download is
     * tried again at the next start.
     */
    public final void refreshStops() {
        final HttpUriRequest request = new HttpGet("http://stops.example/request/execute?cid=busyork:2&rid=updatedbusstops");
        // Results come back through onParser, onHttpError or onFailure on this instance.
        final HttpFetchTask task = new HttpFetchTask(BusStopManager.this, (byte) 0);
        task.execute(new HttpUriRequest[]{request});
    }

    public final void removeListener(final DataListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(final Object... objData) {
        // Listeners are copied to an array first, so one can remove itself during onDataReady
        // without disturbing the loop.
        final DataListener[] dataListeners = new DataListener[listeners.size()];
        listeners.toArray(dataListeners);
        for (DataListener dataListener : dataListeners) {
            // Only the first argument is read, as a Boolean: true after a stored download, false
            // after a failure.
            dataListener.onDataReady((Boolean) objData[0]);
        }
    }

    /**
     * Linear scan of the name-sorted list; returns the first stop whose details ID equals the
     * argument, or null for a null ID or no match.
     */
    public final BusStop findStop(final String detailsId) {
        if (detailsId == null) {
            return null;
        }

        for (BusStop stop : stops) {
            if (detailsId.equals(stop.getDetailsId())) {
                return stop;
            }
        }

        return null;
    }

    public final void addRouteStop(final String routeId, final String stopId) {

        // Creates the route's list on first use.
        List<String> stops = routeStops.get(routeId);
        if (stops == null) {
            stops = new ArrayList<String>();
            routeStops.put(routeId, stops);
        }

        if (!stops.contains(stopId)) {
            stops.add(stopId);
        }

    }
}
