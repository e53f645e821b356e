package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldera.busyork.BusYorkApplication;
import com.teldera.busyork.json.BusRoute;
import com.teldera.busyork.json.BusStop;
import com.teldera.busyork.json.RouteGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to a set of favourites at an application-wide level.
 */
public final class FavouriteManager {
    // The name of the private local file to store favourites
    String fileName = "favourites.dat";

    // The singleton instance of the favourite manager
    private static FavouriteManager instance;

    /**
     * The list of favourite stops.
     */
    public List<BusStop> stops = new ArrayList<BusStop>();

    /**
     * The list of personal route collections.
     */
    public List<RouteGroup> routeGroups = new ArrayList<RouteGroup>();

    /**
     * The list of favourite route names.
     */
    public final List<String> routeNames = new ArrayList<String>();

    /**
     * When favourites.dat exists it is the only source. Otherwise data from SharedPreferences is
     * loaded once and written to the file by save().
     */
    private FavouriteManager() {

        // Read the contents of the favourites file
        final Context context = BusYorkApplication.getInstance().getApplicationContext();
        final File path = context.getFileStreamPath(fileName);
        final boolean exists = path.exists();
        if (exists) {
            ObjectInputStream input = null;
            FileInputStream fis = null;
            try {
                // Read the previously saved favourites data
                final Context mainContext = BusYorkApplication.getInstance().getApplicationContext();
                fis = mainContext.openFileInput(fileName);
                input = new ObjectInputStream(fis);

                // All three lists are emptied before reading. If the second read fails, stops
                // holds the file's data and routeGroups stays empty.
                routeGroups.clear();
                stops.clear();
                routeNames.clear();

                // Read order, stops then routeGroups, must match the write order in save().
                stops = (List<BusStop>) input.readObject();
                routeGroups = (List<RouteGroup>) input.readObject();
                input.close();

                // routeNames is not stored in the file, so it is rebuilt from the loaded groups.
                updateRouteNames();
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
        }
        else {
            loadFromPreferences();
        }
    }

    /**
     * Return the singleton instance of the favourite manager.
     *
     * @return The singleton favourite manager instance.
     */
    public static synchronized FavouriteManager getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new FavouriteManager();
        }
        return instance;
    }

    /**
     * Each JSON list is skipped on its own when absent or malformed, while the other still loads.
     * A bad item partway keeps the items added before it.
     */
    private void loadFromPreferences() {
        // Get the shared preferences for this app
        final Context context = BusYorkApplication.getInstance();
        final SharedPreferences preferences = context.getSharedPreferences("FavouriteStopManager", Context.MODE_PRIVATE);

        // Load a list of favourite bus stops from preferences
        final String favouriteStopList = preferences.getString("FavouriteStopList", null);
        if (favouriteStopList != null) {
            try {
                final JSONArray stopList = new JSONArray(favouriteStopList);
                final int stopListLength = stopList.length();
                stops.clear();
                for (int i = 0; i < stopListLength; i++) {
                    final JSONObject stopObject = stopList.getJSONObject(i);
                    final BusStop stop = new BusStop(stopObject);
                    stops.add(stop);
                }
            }
            catch (JSONException e) {
                // Ignore this initialisation
            }
        }

        // Load a list of favourite route groups from preferences
        final String favouriteRouteList = preferences.getString("FavouriteRouteList", null);
        if (favouriteRouteList != null) {
            try {
                // Try to load the favourites list from the JSON string
                final JSONArray groupList = new JSONArray(favouriteRouteList);
                final int groupListLength = groupList.length();

                routeGroups.clear();
                for (int i = 0; i < groupListLength; i++) {
                    final JSONArray group = groupList.getJSONArray(i);
                    final RouteGroup favouriteGroup = new RouteGroup(group);
                    routeGroups.add(favouriteGroup);
                }

                updateRouteNames();
            }
            catch (JSONException ignored) {}
        }

        // Writing the file, even with empty lists, means the next construction reads
        // favourites.dat and this path does not run again unless the write fails.
        this.save();
    }

    /**
     * Serialise the current set of favourites to a private data file.
     */
    @SuppressWarnings("ReuseOfLocalVariable")
    public final void save() {
        // Write order, stops then routeGroups, must match the read order in the constructor.
        ObjectOutputStream output = null;
        FileOutputStream fos = null;
        try {
            // Overwrite the previously saved favourites file
            final Context context = BusYorkApplication.getInstance().getApplicationContext();
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output = new ObjectOutputStream(fos);
            output.writeObject(stops);
            output.writeObject(routeGroups);
            output.close();
        }
        catch (Exception ignored) {}
        finally {
            try {
                if (output != null) {
                    output.close();
                }
                else if (fos != null) {
                    fos.close();
                }
            }
            catch (Exception ignored) {}
        }

        // Rebuilds routeNames so that it reflects groups changed since the last save.
        updateRouteNames();
    }

    /**
     * Get the route group associated with the favourite route name provided.
     *
     * @param name The name of the route group to retrieve.
     * @return A route group of the favourite routes matching the name provided, empty if none match.
     */
    public final RouteGroup getRouteGroup(final String name) {
        // Collects routes whose name equals the argument, across all groups. A route present in
        // two groups appears twice. A null or empty name gives an empty group.
        final ArrayList<BusRoute> routeList = new ArrayList<BusRoute>();
        for (RouteGroup group : routeGroups) {
            if (!JsonUtils.isNullOrEmpty(name)) {
                for (BusRoute route : group.getRoutes()) {
                    if (name.equals(route.getRouteName())) {
                        routeList.add(route);
                    }
                }
            }
        }
        return new RouteGroup(routeList);
    }

    /**
     * Check if the bus stop provided is one of the user's favourites.
     *
     * @param stop The {@link BusStop} object to compare.
     * @return True if the specified stop is in the list of favourites.
     */
    public final boolean isFavouriteStop(final BusStop stop) {
        // Membership uses BusStop equality.
        return stops.contains(stop);
    }

    /**
     * Update the favourite route names from the primary route name of each saved route group.
     */
    public final void updateRouteNames() {
        // Keeps first-seen order and skips null, empty and repeated primary names.
        routeNames.clear();
        for (RouteGroup rg : routeGroups) {
            final String name = rg.getPrimaryRouteName();
            if (!JsonUtils.isNullOrEmpty(name) && !routeNames.contains(name)) {
                routeNames.add(name);
            }
        }
    }

    /**
     * Check if the route group provided is one of the user's favourites.
     *
     * @param group The {@link RouteGroup} object to compare.
     * @return True if the specified route group is in the list of favourites.
     */
    public final boolean isFavouriteRoute(final RouteGroup group) {
        // Membership uses RouteGroup equality.
        return routeGroups.contains(group);
    }
}
