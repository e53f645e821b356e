/*
 * Lists bus stops held by the shared BusStopManager and refreshes when the manager reports new
 * data. The activity registers itself as a DataListener; the adapter is built on the manager's
 * stops list itself, so onDataReady only has to tell the adapter the data changed. It unregisters
 * when finishing in onPause and again in onDestroy.
 */
package com.teldera.busyork;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.teldera.busyork.json.BusStop;

import java.util.List;

import unnamed.AllStopsItemClickListener;
import unnamed.AllStopsRefreshListener;
import unnamed.BusStopManager;
import unnamed.DataListener;
import unnamed.StopListAdapter;

public class AllStopsActivity extends BaseActivity implements DataListener {

  private ListView stopsList;

  private List<BusStop> stops;

  private StopListAdapter adapter;

  /* (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_stops);

    stopsList = (ListView) findViewById(R.id.all_stops_list);
    ImageButton refresh = (ImageButton) findViewById(R.id.all_stops_refresh);

    BusStopManager sm = BusStopManager.getInstance();
    // The check prevents a duplicate entry for this instance, so each load triggers one
    // onDataReady here.
    if (!sm.listeners.contains(this)) {
      sm.listeners.add(this);
    }

    // The adapter wraps the manager's own list, which is why a notify is enough after the manager
    // refills it.
    stops = BusStopManager.getInstance().stops;
    adapter = new StopListAdapter(this, stops);

    stopsList.setAdapter(adapter);
    AllStopsItemClickListener itemListener = new AllStopsItemClickListener(this);
    stopsList.setOnItemClickListener(itemListener);

    refresh.setOnClickListener(new AllStopsRefreshListener(this));
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Unregistering as soon as the screen is finishing stops callbacks reaching a closing
    // activity; onDestroy repeats it for other destroy paths.
    if (isFinishing()) {
      BusStopManager.getInstance().removeListener(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BusStopManager.getInstance().removeListener(this);
  }

  @Override
  public final void onDataReady(boolean success) {
    // The pending or shown progress dialog is cleared on both success and failure.
    cancelPendingDialog();
    if (success) {
      adapter.notifyDataSetChanged();
      stopsList.postInvalidate();
    } else {
      showToast(R.string.connection_fail);
    }

  }

  public static StopListAdapter getAdapter(AllStopsActivity activity) {
    return activity.adapter;
  }
}
