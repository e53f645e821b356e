package com.teldera.busyork;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ReportSendListener;

/**
 * Reports a problem at a stop by mail to support. The stop comes in the extras STOP_ATCO,
 * STOP_NAME and STOP_CODE.
 */
public class ReportProblemActivity extends BaseActivity {

  private String stopAtco;

  private String stopName;

  private String stopCode;

  private EditText problemText;

  /**
   * Hands the report on to a mail app, then closes this screen.
   */
  public static void sendReport(ReportProblemActivity activity) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("message/rfc822");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@busapp.example"});
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_subject, activity.stopName));
    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.report_body, activity.stopName, activity.stopAtco, activity.stopCode, activity.problemText.getText().toString()));
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_problem);

    Bundle extras = getIntent().getExtras();
    stopAtco = extras.getString("STOP_ATCO");
    stopName = extras.getString("STOP_NAME");
    stopCode = extras.getString("STOP_CODE");

    ((TextView) findViewById(R.id.report_stop_name)).setText(stopName);
    problemText = (EditText) findViewById(R.id.report_text);
    findViewById(R.id.report_send).setOnClickListener(new ReportSendListener(this));
  }
}
