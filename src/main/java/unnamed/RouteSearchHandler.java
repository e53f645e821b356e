package unnamed;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Handler class that executes on completion of a route-search HTTP request.
 */
final class RouteSearchHandler implements HttpFetchCallback {
    final SearchManager manager;

    RouteSearchHandler(SearchManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(final String rawData) {
        // Start the route look up task using the result data returned by the query
        final RouteLookupTask task = new RouteLookupTask(manager);
        task.execute(new String[]{rawData});
    }

    @Override
    public final void onParser(final JsonParser parser) {}

    @Override
    public final void onHttpError() {
        // On failure, notify any listeners it failed
        manager.notifyListeners(false);
    }

    @Override
    public final void onFailure() {
        // On failure, notify any listeners it failed
        manager.notifyListeners(false);
    }
}
