/*
 * Finishes the bus stop details activity on any click of the dialog button it is attached to. The
 * button index and the dialog argument are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.teldera.busyork.BusStopDetailsActivity;

public final class BusStopDetailsDismissListener implements DialogInterface.OnClickListener {
    
    final BusStopDetailsActivity activity;
    
    public BusStopDetailsDismissListener(BusStopDetailsActivity a) {
        activity = a;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
