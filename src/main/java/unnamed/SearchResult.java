package unnamed;

import com.teldera.busyork.json.BusStop;

import java.util.HashSet;
import java.util.List;

/**
 * Defines the data returned by a search operation.
 */
public final class SearchResult {

    /**
     * The kind of search that was carried out: 1 for a stop, 2 for a location, 3 for a route.
     */
    public final int kind;

    /**
     * Details ID to the selected search result.
     */
    public String stopId;

    /**
     * List of locations returned as the result of a location search.
     */
    public List<WhereAlternative> locations;

    /**
     * List of bus stops.
     */
    public List<BusStop> stops;

    /**
     * The route names that match the search.
     */
    public HashSet<String> routeIds;

    /**
     * kind is fixed here. Callers fill only the field matching it: stopId for 1, locations for 2,
     * routeIds for 3. The other fields stay null.
     */
    public SearchResult(final int kind) {
        this.kind = kind;
    }

}
