/*
 * Saves each search's text as a suggestion and then starts the lookup. Stop codes go through a
 * StopNameLookupTask that SearchManager keeps; places and routes go through an HTTP fetch whose
 * callback SearchManager holds. This screen registers with SearchManager between onResume and
 * onPause, and its onReady either opens a stop's details or the results list.
 */
package com.teldera.busyork;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import unnamed.HttpFetchCallback;
import unnamed.HttpFetchTask;
import unnamed.ReadyListener;
import unnamed.SearchClickListener;
import unnamed.SearchManager;
import unnamed.SearchResult;
import unnamed.StopNameLookupTask;

/**
 * Searches by stop code, place or route. The earlier searches of every kind are offered as
 * suggestions. SearchManager tells this screen, while it is shown, when a search has ended.
 */
public class SearchActivity extends BaseActivity implements ReadyListener {

  private AutoCompleteTextView searchText;

  /**
   * Runs one search. kind is 1 for a stop code, 2 for a place and 3 for a route. The text goes to
   * the front of its kind's saved list before the search starts.
   */
  public static void search(SearchActivity activity, int kind) {
    final String text = activity.searchText.getText().toString().trim();
    final SearchManager manager = SearchManager.getInstance();

    // Stops any search SearchManager is still running before the new one replaces it.
    manager.cancelTask();
    activity.showProgressDelayed(R.string.searching);

    // Any kind other than 1 or 2 is treated as a route, here and in the two choices below.
    final List<String> list = kind == 1 ? manager.stopList : kind == 2 ? manager.locationList : manager.routeList;
    // Removing before inserting keeps one copy at the front. With [a, b, c], searching "b" gives
    // [b, a, c].
    list.remove(text);
    list.add(0, text);
    manager.saveList(list, kind == 1 ? "StopList" : kind == 2 ? "LocationList" : "RouteList");
    activity.loadSuggestions();

    if (kind == 1) {
      final StopNameLookupTask task = new StopNameLookupTask(manager);
      // Kept in SearchManager so that the next search's cancelTask can stop it.
      manager.task = task;
      task.execute(new String[]{text});
    } else {
      try {
        final String rid = kind == 2 ? "locationsearch" : "routesearch";
        final HttpFetchCallback callback = kind == 2 ? manager.locationCallback : manager.routeCallback;
        // The text is URL-encoded, so "city centre" is sent as "city+centre".
        final String url = "http://api.busapp.example/request/execute?cid=busyork:2&rid=" + rid + "&p=query:" + URLEncoder.encode(text, "UTF-8");
        new HttpFetchTask(callback).execute(new HttpUriRequest[]{new HttpGet(url)});
      } catch (Exception e) {
        activity.cancelPendingDialog();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);

    searchText = (AutoCompleteTextView) findViewById(R.id.search_text);
    SearchClickListener listener = new SearchClickListener(this);
    findViewById(R.id.search_stop).setOnClickListener(listener);
    findViewById(R.id.search_place).setOnClickListener(listener);
    findViewById(R.id.search_route).setOnClickListener(listener);

    loadSuggestions();
  }

  @Override
  protected void onResume() {
    super.onResume();

    SearchManager manager = SearchManager.getInstance();
    // The check stops a second resume from adding this screen twice, which would deliver each
    // result twice.
    if (!manager.listeners.contains(this)) {
      manager.listeners.add(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    SearchManager.getInstance().removeListener(this);
  }

  @Override
  public final void onReady(boolean success) {
    cancelPendingDialog();

    if (!success) {
      showToast(R.string.nothing_found);
      return;
    }

    SearchResult result = SearchManager.getInstance().result;
    if (result.kind == 1) {
      Intent intent = new Intent(this, BusStopDetailsActivity.class);
      intent.putExtra("busStopKey", result.stopId);
      startActivity(intent);
    } else {
      startActivity(new Intent(this, SearchResultsActivity.class));
    }
  }

  private void loadSuggestions() {
    SearchManager manager = SearchManager.getInstance();
    // Suggestions are stop codes, then places, then routes. A text saved under two kinds appears
    // twice.
    List<String> suggestions = new ArrayList<String>(manager.stopList);
    suggestions.addAll(manager.locationList);
    suggestions.addAll(manager.routeList);
    searchText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions));
  }
}
