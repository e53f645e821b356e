/*
 * Opens the store search or the terms screen, depending on which About button was clicked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldera.busyork.AboutActivity;
import com.teldera.busyork.R;
import com.teldera.busyork.TermsConditionsActivity;

/**
 * Handles the About screen's buttons: the maker's other apps in the store, and the terms.
 */
public final class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    public AboutClickListener(AboutActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        // Views with any other id are ignored.
        if (v.getId() == R.id.about_market_apps) {
            // startActivity throws ActivityNotFoundException if no installed app handles this
            // market URI.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Teldera"));
            activity.startActivity(intent);
        } else if (v.getId() == R.id.about_terms) {
            final Intent intent = new Intent(activity, TermsConditionsActivity.class);
            activity.startActivity(intent);
        }
    }
}
