/*
 * Serves as the positive-button handler of the main menu's GPS alert. It starts the system
 * location-source settings screen through the parent listener's activity, whatever button index is
 * reported.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the location settings activity if the GPS settings are off.
 */

final class LocationSettingsListener implements DialogInterface.OnClickListener {
    
    final MainMenuClickListener parent;
    
    LocationSettingsListener(MainMenuClickListener m) {
        parent = m;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        parent.activity.startActivity(intent);
    }

}
