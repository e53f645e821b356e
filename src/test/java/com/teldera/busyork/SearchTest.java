/*
 * Runs each kind of search the way a user does, through search, which opens the search screen from
 * the menu, types the text and clicks one of the stop, place or route buttons. The assertions then
 * follow the activities each search starts: stop details for a stop code, one or two results
 * screens for a place, and a route map for a route, or a nothing_found toast when the server has
 * no match.
 */
package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.SearchManager;

public class SearchTest extends AppTestCase {

  /**
   * The returned activity is the search screen; the screens the click starts are taken from the
   * queue afterwards with next.
   */
  static SearchActivity search(String text, int button) throws Exception {
    launchApp().findViewById(R.id.main_menu_search).performClick();
    SearchActivity search = next(SearchActivity.class);
    ((AutoCompleteTextView) search.findViewById(R.id.search_text)).setText(text);
    search.findViewById(button).performClick();
    return search;
  }

  static ListView list(SearchResultsActivity results) {
    // The results screen's list is the first child of its content view.
    return (ListView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void aStopCodeOpensTheStopAndIsOfferedAgainAfterARestart() throws Exception {
    search("ygmpdjd", R.id.search_stop);

    BusStopDetailsActivity details = next(BusStopDetailsActivity.class);
    assertEquals("Stonebow", ((TextView) details.findViewById(R.id.bus_details_name)).getText().toString());

    Field instance = SearchManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Clearing the SearchManager singleton makes the next launch build it afresh, as a restart
    // would, so the suggestion must come from what was stored.
    instance.set(null, null);
    launchApp().findViewById(R.id.main_menu_search).performClick();
    ListAdapter suggestions = ((AutoCompleteTextView) next(SearchActivity.class).findViewById(R.id.search_text)).getAdapter();
    // Exactly one suggestion is offered: the stop code searched before the restart.
    assertEquals(1, suggestions.getCount());
    assertEquals("ygmpdjd", suggestions.getItem(0));
  }

  @Test
  public void anUnknownStopCodeSaysNothingFound() throws Exception {
    search("nosuchstop", R.id.search_stop);

    assertEquals(string(R.string.nothing_found), toast());
  }

  @Test
  public void aPlaceListsTheMatchingPlacesThenTheStopsNearOne() throws Exception {
    search("museum", R.id.search_place);
    SearchResultsActivity places = next(SearchResultsActivity.class);
    assertEquals("[Museum Gardens, Castle Museum]", AppStartTest.names(list(places)).toString());

    // Picking the first place opens a second results screen listing the stops near it, eight here.
    list(places).performItemClick(null, 0, 0);
    SearchResultsActivity stops = next(SearchResultsActivity.class);
    List<String> names = AppStartTest.names(list(stops));
    assertEquals(8, names.size());
    assertTrue(names.contains("Clifton Green"));

    // The row is found by name, since the order of the nearby stops is not asserted.
    list(stops).performItemClick(null, names.indexOf("Clifton Green"), 0);
    BusStopDetailsActivity details = next(BusStopDetailsActivity.class);
    assertEquals("Clifton Green", ((TextView) details.findViewById(R.id.bus_details_name)).getText().toString());
  }

  @Test
  public void aSinglePlaceGoesStraightOnToItsStops() throws Exception {
    search("minster", R.id.search_place);
    SearchResultsActivity place = next(SearchResultsActivity.class);
    // With a single matching place the first results screen finishes itself and starts the stops
    // screen, which lists seven stops.
    assertTrue(place.isFinishing());

    assertEquals(7, list(next(SearchResultsActivity.class)).getCount());
  }

  @Test
  public void aPlaceOutsideYorkIsNotFound() throws Exception {
    search("leeds", R.id.search_place);

    assertEquals(string(R.string.nothing_found), toast());
  }

  @Test
  public void aRouteOpensItsMap() throws Exception {
    search("59", R.id.search_route);
    // The results screen is built so it can start the map itself; the map then shows route 59's
    // four stops in order.
    next(SearchResultsActivity.class);

    NearbyActivity nearby = next(NearbyActivity.class);
    assertEquals("[Fulford Road, Piccadilly, Stonebow, Haxby Road]", DeparturesTest.stopNames(nearby).toString());
  }
}
