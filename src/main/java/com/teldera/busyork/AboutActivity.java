/*
 * Builds the about screen by loading each asset under the logo folder into a bitmap frame of one
 * AnimationDrawable, setting it as the logo view's background and posting a LogoRunnable to that
 * view. It also formats the version line and a mail-subject string from the package info, turns
 * the mail text into a tappable link, and gives the market and terms buttons one shared click
 * listener. onDestroy drops the animation, runnable and frames, and getLogoAnimation exposes the
 * animation to helper classes.
 */
package com.teldera.busyork;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AboutClickListener;
import unnamed.LogoRunnable;

/**
 * Shows the app version, a support mail link and an animated logo. The logo frames come from every
 * file under images/teldera_logo in the assets.
 */
public class AboutActivity extends BaseActivity {

  /**
   * Filled from the support app name, version name and version code; it stays null if the package
   * lookup fails, and the mail subject is then empty.
   */
  private String supportInfo;

  private AnimationDrawable animationDrawable;

  private List<BitmapDrawable> logoDrawables;

  private Runnable update;

  /* (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    TextView vers = (TextView) findViewById(R.id.appString);
    ImageView logoView = (ImageView) findViewById(R.id.logoView);
    Button market = (Button) findViewById(R.id.about_market_apps);
    Button terms = (Button) findViewById(R.id.about_terms);

    // Created before the asset loop, so if listing or opening assets fails the view still gets a
    // valid animation, possibly with no frames.
    animationDrawable = new AnimationDrawable();
    logoDrawables = new ArrayList<BitmapDrawable>();

    update = new LogoRunnable(this);
    try {
      AssetManager assets = getAssets();
      Resources res = getResources();

      String[] files = assets.list("images/teldera_logo");

      // An IOException on any file ends the loop; frames added before it are kept because the
      // catch only swallows the error.
      for (int i = 0; i < files.length; i++) {
        InputStream is = assets.open("images/teldera_logo/" + files[i]);
        BitmapDrawable bmp = new BitmapDrawable(res, is);
        is.close();
        logoDrawables.add(bmp);

      }
    } catch (IOException ie) {

    }

    int len = logoDrawables.size();
    if (0 < len) {
      for (int i = 0; i < len; i++) {
        // Each frame lasts 100 ms, so twelve asset files give a 1.2 second cycle, in asset listing
        // order.
        animationDrawable.addFrame(logoDrawables.get(i), 100);
      }
    }
    logoView.setBackgroundDrawable(animationDrawable);
    // post queues the runnable on the view's message queue, so it runs after the current layout
    // pass.
    logoView.post(update);

    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

      String version = getString(R.string.about_version_format, getString(R.string.app_name), pInfo.versionName, pInfo.versionCode);
      supportInfo = getString(R.string.about_support_format, getString(R.string.app_name_support), pInfo.versionName, pInfo.versionCode);

      vers.setText(version);

    } catch (PackageManager.NameNotFoundException e) {

    }

    TextView support = (TextView) findViewById(R.id.about_support);
    // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod below is what makes
    // taps on it open the mail link.
    CharSequence emailText = Html.fromHtml("<a href=\"mailto:support@busapp.example?subject=" + (this.supportInfo == null ? "" : this.supportInfo) + "\">" + getString(R.string.about_support_email) + "</a>");
    support.setText(emailText);
    support.setMovementMethod(LinkMovementMethod.getInstance());

    AboutClickListener listener = new AboutClickListener(this);
    market.setOnClickListener(listener);
    terms.setOnClickListener(listener);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    
    // After this getLogoAnimation returns null, so code holding this activity must not expect the
    // animation to outlive it.
    animationDrawable = null;
    update = null;
    logoDrawables = null;
  }
  
  public static AnimationDrawable getLogoAnimation(AboutActivity activity) {
    return activity.animationDrawable;
  }
}
