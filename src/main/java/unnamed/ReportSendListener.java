package unnamed;

import android.view.View;

import com.teldera.busyork.ReportProblemActivity;

/**
 * Sends the problem report when the send button is clicked.
 */
public final class ReportSendListener implements View.OnClickListener {

    final ReportProblemActivity activity;

    public ReportSendListener(ReportProblemActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        ReportProblemActivity.sendReport(activity);
    }
}
