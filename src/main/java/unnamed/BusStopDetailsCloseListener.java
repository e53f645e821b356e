package unnamed;

import android.content.DialogInterface;

import com.teldera.busyork.BusStopDetailsActivity;

/**
 * Closes the bus stop details screen when the dialog button is clicked.
 */

public final class BusStopDetailsCloseListener implements DialogInterface.OnClickListener {
    
    final BusStopDetailsActivity activity;
    
    public BusStopDetailsCloseListener(BusStopDetailsActivity a) {
        activity = a;
    }
    
    /**
     * Any dialog button closes the details screen, because the button index is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
