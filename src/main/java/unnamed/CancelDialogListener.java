/*
 * Does nothing on click. It serves as the cancel button of the main menu's GPS alert, which closes
 * on its own.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainMenuClickListener parent;
    
    CancelDialogListener(MainMenuClickListener m) {
        parent = m;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
    }

}
