/*
 * Reads the report string once from the starting intent, shows it in the error layout's text view
 * and passes that same string to the send button's listener, so what is mailed is what is shown.
 */
package com.zalrotor.memorytrainer.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zalrotor.memorytrainer.R;
import com.zalrotor.memorytrainer.utils.DialogButtonCreator;

/**
 * Shows the report that getErrorIntent puts in the "report" extra, and sends it by e-mail.
 */
public class ErrorActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, or findViewById finds no views.
		setContentView(R.layout.error);
		String report = getIntent().getStringExtra("report");

		TextView txwLastError = (TextView) findViewById(R.id.txwLastError);
		txwLastError.setText(report);

		Button btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(DialogButtonCreator.createButtonSendEmailReportListener(this, report));
	}
}
