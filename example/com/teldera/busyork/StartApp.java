/*
 * Starts a local stub server, boots the app under Robolectric, waits for the stop list to load,
 * opens the launcher screen and prints its buttons and list rows.
 */
package com.teldera.busyork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.BusStopManager;

/**
 * The start command: starts the stub server, then has Robolectric start the app as a device does
 * (the manifest's Application, then the launcher activity of its MAIN/LAUNCHER entry) and prints
 * what the main menu shows and how many stops loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  static {
    // Runs once, when the class is first initialised, so the server is up before the app starts
    // asking it for data.
    StubServer.start();
  }

  @Test
  public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Waits for the stops to load for at most 500 rounds of idling plus a 20 ms sleep, about ten
    // seconds. If no stops arrive, the test goes on anyway and prints zero.
    for (int i = 0; i < 500 && BusStopManager.getInstance().stops.isEmpty(); i++) {
      // Runs the tasks queued on the main looper, so work that the app posted there can finish and
      // fill the stop list.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }

    // The package manager finds the MAIN/LAUNCHER entry. If the manifest has none, the call
    // returns null and the next line fails.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start and resume, so adapters set in onResume are
    // in place before printing.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

    System.out.println("Started " + app.getClass().getSimpleName() + ", then " + launcher.getSimpleName());
    print(activity.getWindow().getDecorView());
    System.out.println("Stops loaded: " + BusStopManager.getInstance().stops.size());
    StubServer.stop();
  }

  private static void print(View view) {
    if (view instanceof Button) {
      System.out.println("[" + ((Button) view).getText() + "]");
    } else if (view instanceof ListView) {
      ListView list = (ListView) view;
      System.out.println("List " + view.getResources().getResourceEntryName(view.getId()) + ": " + list.getCount() + " items");
      for (int i = 0; i < list.getCount(); i++) {
        // Passing a null convertView makes the adapter build a new row for each item. The cast
        // expects every row to be a TextView.
        System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
      }
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
