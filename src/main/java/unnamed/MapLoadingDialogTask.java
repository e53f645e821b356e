/*
 * Swaps the map activity's loading dialog for a fresh one. Any previous dialog is dismissed. A new
 * themed dialog with the loading layout and the given title is then stored on the activity and
 * shown, and touches outside it do not cancel it.
 */
package unnamed;

import android.app.Dialog;

import com.teldera.busyork.BaseMapActivity;
import com.teldera.busyork.R;

/**
 * Provides a task that acts as a loading task for the maps.
 */

public final class MapLoadingDialogTask implements Runnable {
    
    final BaseMapActivity activity;
    final int titleResId;
    
    public MapLoadingDialogTask(BaseMapActivity a, int rid) {
        activity = a;
        titleResId = rid;
    }
    
    @Override
    public final void run() {
        if (BaseMapActivity.getDialog(activity) != null) {
            BaseMapActivity.getDialog(activity).dismiss();
        }
        BaseMapActivity.setDialog(activity, new Dialog(activity, R.style.Theme_Dialog));
        BaseMapActivity.getDialog(activity).setContentView(R.layout.loading_dialog);
        BaseMapActivity.getDialog(activity).setCanceledOnTouchOutside(false);
        BaseMapActivity.getDialog(activity).setTitle(titleResId);
        BaseMapActivity.getDialog(activity).hide();
        BaseMapActivity.getDialog(activity).show();
    }

}
