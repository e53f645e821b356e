package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link in the terms in the browser instead of inside the page.
 */
public final class TermsWebClient extends WebViewClient {

    Activity activity;

    public TermsWebClient(Activity a) {
        activity = a;
    }

    /**
     * Drops the activity, so a late link tap opens nothing. A null client is ignored.
     */
    public static void clear(TermsWebClient client) {
        if (client != null) {
            client.activity = null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }
}
