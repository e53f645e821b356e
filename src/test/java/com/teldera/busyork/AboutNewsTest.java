/*
 * Drives the about screen, the terms page and the news list the way a user reaches them, from the
 * manifest's launcher activity, with AppTestCase's next building each activity the app starts and
 * waitFor running the main looper while background loads against the stub server finish. The news
 * tests share newsList, which opens the list and waits for its adapter, and then read rows back
 * through that adapter's getView. The last test stops the stub server after the menu is up and
 * before the click, so only the news load fails; resetApp starts the server again after each test.
 */
package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class AboutNewsTest extends AppTestCase {

  /**
   * Converts the child's text to a plain String, so spanned or styled text still compares equal to
   * a literal.
   */
  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void aboutShowsTheVersionTheSupportMailAndTheAnimatedLogo() throws Exception {
    launchApp().findViewById(R.id.main_menu_info).performClick();
    AboutActivity about = next(AboutActivity.class);

    // The decor view holds the whole window, so the version label is found wherever the layout
    // places it.
    assertEquals("Bus York 1.0 (1)", text(about.getWindow().getDecorView(), R.id.appString));
    Spanned support = (Spanned) ((TextView) about.findViewById(R.id.about_support)).getText();
    // The support text is a Spanned; its first URLSpan carries the mail link, whose subject
    // repeats the version string asserted above.
    assertEquals("mailto:support@busapp.example?subject=Bus York support 1.0 (1)", support.getSpans(0, support.length(), URLSpan.class)[0].getURL());
    AnimationDrawable logo = AboutActivity.getLogoAnimation(about);
    assertEquals(4, logo.getNumberOfFrames());
    // A frame count of 4 and isRunning show the logo animation was built and started by the time
    // setup returns.
    assertTrue(logo.isRunning());

    about.findViewById(R.id.about_market_apps).performClick();
    // The market intent is taken off the started-activity queue here rather than through next, so
    // the queue is empty again and next below sees the terms activity.
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market", market.getData().getScheme());

    about.findViewById(R.id.about_terms).performClick();
    TermsConditionsActivity terms = next(TermsConditionsActivity.class);
    WebView page = (WebView) ((LinearLayout) terms.findViewById(R.id.webview_holder)).getChildAt(0);
    // The page is checked through the shadow's last loadDataWithBaseURL call, since no real
    // WebView renders it.
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Bus times are given as a guide only"));
  }

  @Test
  public void termsPausedAndResumedStillShowOnePage() {
    ActivityController<TermsConditionsActivity> terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup();
    // setup has already resumed once, so this is a second resume; a child count of 1 shows it does
    // not add a second WebView to the holder.
    terms.pause().resume();
    assertEquals(1, ((LinearLayout) terms.get().findViewById(R.id.webview_holder)).getChildCount());
  }

  static ListView newsList() throws Exception {
    launchApp().findViewById(R.id.main_menu_twitter).performClick();
    ListView list = (ListView) next(TwitterActivity.class).findViewById(R.id.twitter_list);
    // The adapter is set only when the background load has finished, so a null adapter means the
    // posts have not arrived yet.
    waitFor(() -> list.getAdapter() != null);
    return list;
  }

  @Test
  public void newsListsTheServersPostsWithAuthorsAgesAvatarsAndAlternatingRows() throws Exception {
    ListView list = newsList();
    // The list's context is the news activity itself, which gives the resources and the refresh
    // button.
    TwitterActivity news = (TwitterActivity) list.getContext();

    assertEquals(3, list.getAdapter().getCount());
    View first = list.getAdapter().getView(0, null, list);
    View second = list.getAdapter().getView(1, null, list);
    assertEquals("yorkbuses", text(first, R.id.poster_name));
    assertEquals("4 minutes ago", text(first, R.id.posted_time));
    assertEquals("2 hours ago", text(second, R.id.posted_time));
    assertEquals("Park & Ride sites are open as usual this weekend. \"Plan ahead\" at busy times.", text(second, R.id.label));
    assertEquals("3 days ago", text(list.getAdapter().getView(2, null, list), R.id.posted_time));
    assertNotNull(((ImageView) first.findViewById(R.id.twitter_post_image)).getDrawable());
    // Backgrounds alternate by position: row 0 dark grey, row 1 light grey.
    assertEquals(news.getResources().getColor(R.color.dark_grey), ((ColorDrawable) first.getBackground()).getColor());
    assertEquals(news.getResources().getColor(R.color.light_grey), ((ColorDrawable) second.getBackground()).getColor());

    View refresh = news.findViewById(R.id.twitter_refresh);
    refresh.performClick();
    // The button is disabled while the reload runs and enabled again once it ends, so waiting on
    // isEnabled waits for the reload; the count stays 3.
    assertFalse(refresh.isEnabled());
    waitFor(refresh::isEnabled);
    assertEquals(3, list.getAdapter().getCount());
  }

  @Test
  public void aPostWithNoAvatarShowsNoPictureInARecycledRow() throws Exception {
    ListView list = newsList();
    View row = list.getAdapter().getView(0, null, list);
    assertNotNull(((ImageView) row.findViewById(R.id.twitter_post_image)).getDrawable());

    // Passing row 0 as the convertView for position 2 must give back the same view, and its null
    // drawable shows the avatar from row 0 was cleared, not left behind.
    assertSame(row, list.getAdapter().getView(2, row, list));
    assertEquals("minstergate", text(row, R.id.poster_name));
    assertNull(((ImageView) row.findViewById(R.id.twitter_post_image)).getDrawable());
  }

  @Test
  public void newsWithTheServerUnreachableShowsTheEmptyViewAndConnectionFail() throws Exception {
    MainMenuActivity menu = launchApp();
    StubServer.stop();
    menu.findViewById(R.id.main_menu_twitter).performClick();
    TwitterActivity news = next(TwitterActivity.class);

    assertEquals(string(R.string.connection_fail), toast());
    assertEquals(View.VISIBLE, news.findViewById(R.id.twitter_empty).getVisibility());
    // On failure the empty view is shown and the list is set INVISIBLE rather than GONE.
    assertEquals(View.INVISIBLE, news.findViewById(R.id.twitter_list).getVisibility());
  }
}
