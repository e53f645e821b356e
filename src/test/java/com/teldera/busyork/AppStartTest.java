package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.BusStopManager;
import unnamed.JsonEscapes;

public class AppStartTest extends AppTestCase {

  @Test
  public void startsFromTheManifestIntoTheMainMenu() throws Exception {
    MainMenuActivity menu = launchApp();

    assertEquals(string(R.string.main_menu_search), ((Button) menu.findViewById(R.id.main_menu_search)).getText().toString());
    LinearLayout adHolder = (LinearLayout) menu.findViewById(R.id.ad_holder);
    assertSame(BusYorkApplication.getInstance().getAdView(), adHolder.getChildAt(0));
    // The menu's own buttons keep their room below the ad space.
    waitFor(() -> true);
    assertTrue(menu.findViewById(R.id.main_menu_twitter).getHeight() > 0);
  }

  @Test
  public void appendEscapedEscapesQuotesNewlinesAndControlCharacters() {
    StringBuilder result = new StringBuilder("x");
    JsonEscapes.appendEscaped(result, "a\"b\nc\u0001\u001fé");
    assertEquals("xa\\\"b\\nc\\u0001\\u001Fé", result.toString());
  }

  @Test
  public void startLoadsTheStopsAndAllStopsListsThemByName() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("stops.dat").exists());
    launchApp().findViewById(R.id.main_menu_all_stops).performClick();
    AllStopsActivity allStops = next(AllStopsActivity.class);

    List<String> names = names((ListView) allStops.findViewById(R.id.all_stops_list));
    assertEquals(14, names.size());
    assertEquals("Clifton Green", names.get(0));
    assertEquals("Tadcaster Road", names.get(10));
    List<String> sorted = new ArrayList<String>(names);
    sorted.sort(null);
    assertEquals(sorted, names);

    ListView list = (ListView) allStops.findViewById(R.id.all_stops_list);
    list.performItemClick(null, 3, 3);
    BusStopDetailsActivity details = next(BusStopDetailsActivity.class);
    assertEquals(names.get(3), ((TextView) details.findViewById(R.id.bus_details_name)).getText().toString());
  }

  @Test
  public void refreshWithTheServerUnreachableOrCutOffShowsConnectionFailAndKeepsTheStops() throws Exception {
    launchApp().findViewById(R.id.main_menu_all_stops).performClick();
    AllStopsActivity allStops = next(AllStopsActivity.class);
    StubServer.stop();

    allStops.findViewById(R.id.all_stops_refresh).performClick();

    assertEquals(string(R.string.connection_fail), toast());
    assertEquals(14, ((ListView) allStops.findViewById(R.id.all_stops_list)).getCount());

    // A download that breaks off partway keeps the stops held and saved.
    ShadowToast.reset();
    StubServer.start();
    StubServer.cutShort = true;
    allStops.findViewById(R.id.all_stops_refresh).performClick();
    assertEquals(string(R.string.connection_fail), toast());
    assertEquals(14, ((ListView) allStops.findViewById(R.id.all_stops_list)).getCount());
    resetApp();
    assertEquals(14, BusStopManager.getInstance().stops.size());
  }

  @Test
  public void aFirstStartWithTheServerDownDownloadsTheStopsAtTheNextStart() throws Exception {
    // A fresh install: no stops file and no refresh date.
    RuntimeEnvironment.getApplication().deleteFile("stops.dat");
    RuntimeEnvironment.getApplication().getSharedPreferences("BusStopManager", Context.MODE_PRIVATE).edit().clear().commit();
    resetApp();
    StubServer.stop();
    // Each start's task makes the manager, as here.
    List<Boolean> results = new ArrayList<Boolean>();
    BusStopManager.getInstance().listeners.add(results::add);
    waitFor(() -> !results.isEmpty());
    assertEquals("[false]", results.toString());

    resetApp();
    waitFor(() -> BusStopManager.getInstance().stops.size() == 14);
  }

  static List<String> names(ListView list) {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getCount(); i++) {
      names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
    }
    return names;
  }
}
