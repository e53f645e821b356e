/*
 * Each onStart reads the raw terms resource into a string and loads it as HTML into a new WebView.
 * That WebView is built on the application context, so it holds no reference to this activity, and
 * it is added to the layout's holder. onStop releases the client, destroys the view and empties
 * the holder, so start and stop must stay paired.
 */
package com.teldera.busyork;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.TermsWebClient;

/**
 * Shows the bundled terms text in a WebView that is rebuilt on every start and torn down on every
 * stop.
 */
public class TermsConditionsActivity extends BaseActivity {
    private WebView webView;
    private TermsWebClient webClient;
    private String termsHtml;
    private LinearLayout webViewHolder;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        setTitle(R.string.terms_desc);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // If reading fails, this is null and the WebView is handed null content.
        termsHtml = loadTermsText();

        webClient = new TermsWebClient(this);
        webView = new WebView(BusYorkApplication.getInstance());
        // With a null base URL, relative links in the HTML have no base to resolve against.
        webView.loadDataWithBaseURL(null, termsHtml, "text/html", "utf-8", null);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webClient);

        webViewHolder = (LinearLayout) findViewById(R.id.webview_holder);
        webViewHolder.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Copies the resource byte by byte into memory and decodes it with
     * ByteArrayOutputStream.toString(). An IOException returns null, and the stream is then left
     * unclosed.
     */
    private String loadTermsText() {
        final InputStream is = getResources().openRawResource(R.raw.terms);
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        String result = null;

        int b;
        try {
            b = is.read();
            while (b != -1) {
                data.write(b);
                b = is.read();
            }

            is.close();
            result = data.toString();
        }
        catch (final IOException e) { }

        return result;
    }


    @Override
    protected void onStop() {
        // Teardown runs before super.onStop(), and the fields are nulled so the next onStart
        // starts fresh.
        TermsWebClient.clear(webClient);

        // The null checks let onStop run even when onStart did not complete.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (webViewHolder != null) {
            webViewHolder.removeAllViews();
            webViewHolder = null;
        }

        termsHtml = null;

        super.onStop();
    }
}
