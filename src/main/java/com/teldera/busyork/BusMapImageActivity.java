/*
 * Shows the bundled route-map image from the assets in a WebView, with built-in zoom controls so
 * the large image can be zoomed and panned.
 */
package com.teldera.busyork;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BusMapImageActivity extends Activity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_map);
		WebView webView = (WebView) findViewById(R.id.busMapImageView);
		webView.loadUrl("file:///android_asset/busroutemapyork.png");
		webView.getSettings().setBuiltInZoomControls(true);
	}
}
