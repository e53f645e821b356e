/*
 * Dispatches main menu clicks by view ID. Search, all stops, about and Twitter each start their
 * activity directly. The nearby button asks the activity for a location, or, when GPS is off,
 * shows an alert offering the location settings. The alert's two button listeners hold this object
 * to reach the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.teldera.busyork.AboutActivity;
import com.teldera.busyork.AllStopsActivity;
import com.teldera.busyork.MainMenuActivity;
import com.teldera.busyork.R;
import com.teldera.busyork.SearchActivity;
import com.teldera.busyork.TwitterActivity;

/**
 * Listens to click events on the Main Menu activity. This class checks for specific button IDs
 * and starts the matching activity, or the nearby location request when GPS is enabled.
 */

public final class MainMenuClickListener implements View.OnClickListener {
    
    final MainMenuActivity activity;
    
    public MainMenuClickListener(MainMenuActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.main_menu_search) {
            final Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.main_menu_nearby) {
            if (!activity.isGpsEnabled()) {
                // The alert is built on the activity returned by getResumedActivity, while its
                // strings come from the held activity.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(MainMenuActivity.getResumedActivity(activity));
                dialog.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled));
                dialog.setPositiveButton(activity.getResources().getString(R.string.open_location_settings), new LocationSettingsListener(this));
                dialog.setNegativeButton(activity.getString(R.string.cancel), new CancelDialogListener(this));
                dialog.show();
            } else {
                // With GPS on, no alert is shown and the request goes to the activity's static
                // helper.
                MainMenuActivity.requestLocation(activity);
            }
        } else if (v.getId() == R.id.main_menu_all_stops) {
            final Intent intent = new Intent(activity, AllStopsActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.main_menu_info) {
            final Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.main_menu_twitter) {
            // An ID matching none of the five buttons is ignored.
            final Intent intent = new Intent(activity, TwitterActivity.class);
            activity.startActivity(intent);
        }
    }
    
}
