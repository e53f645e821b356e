package com.teldera.busyork;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.BusStopManager;
import unnamed.FavouriteManager;
import unnamed.LocationTracker;
import unnamed.SearchManager;

/**
 * Starts the stub server before the app, waits for the app's start to load the stops, and clears
 * the app's singletons after each test, since Robolectric makes a new Application for each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  static {
    StubServer.start();
  }

  @Before
  public void waitForStops() {
    waitFor(() -> !BusStopManager.getInstance().stops.isEmpty());
  }

  @After
  public void resetApp() throws Exception {
    StubServer.cutShort = false;
    StubServer.start();
    for (Class<?> singleton : new Class<?>[] {BusStopManager.class, FavouriteManager.class, SearchManager.class, LocationTracker.class}) {
      Field instance = singleton.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  /** Runs the main looper, with the background threads going on, until the condition holds. */
  static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    fail("timed out");
  }

  /** The app's start as a device makes it: the launcher activity of the manifest. */
  static MainMenuActivity launchApp() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    return (MainMenuActivity) Robolectric.buildActivity(launcher, launch).setup().get();
  }

  /** Waits for the next activity the app starts, and starts it as the system would. */
  static <T extends Activity> T next(Class<T> expected) {
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (!expected.getName().equals(intent.getComponent().getClassName())) {
      fail("started " + intent.getComponent().getClassName());
    }
    return Robolectric.buildActivity(expected, intent).setup().get();
  }

  /** Waits for a toast and gives its text. */
  static String toast() {
    waitFor(() -> ShadowToast.getLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  static String string(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }
}
