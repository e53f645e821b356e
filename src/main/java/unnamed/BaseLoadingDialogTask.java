package unnamed;

import android.app.Dialog;

import com.teldera.busyork.BaseActivity;
import com.teldera.busyork.R;

/**
 * Provides a task that creates a new loading dialog held by an activity extending
 * BaseActivity, replacing the dialog it held before.
 */

public final class BaseLoadingDialogTask implements Runnable {
    
    final BaseActivity activity;
    final int titleResId;
    
    /**
     * @param a the activity to hold the actual dialog
     * @param rid the resource ID of the dialog title
     */
    public BaseLoadingDialogTask(BaseActivity a, int rid) {
        activity = a;
        titleResId = rid;
        
    }
    
    @Override
    public final void run() {
        // An earlier dialog is dismissed before the field is replaced, so it is not left on screen
        // with nothing holding it.
        if (BaseActivity.getDialog(activity) != null) {
            BaseActivity.getDialog(activity).dismiss();
        }
        BaseActivity.setDialog(activity, new Dialog(activity, R.style.Theme_Dialog));
        BaseActivity.getDialog(activity).setContentView(R.layout.loading_dialog);
        // A touch outside does not close the dialog, so it stays until the activity dismisses it.
        BaseActivity.getDialog(activity).setCanceledOnTouchOutside(false);
        BaseActivity.getDialog(activity).setTitle(titleResId);
        BaseActivity.getDialog(activity).show();
    }

}
