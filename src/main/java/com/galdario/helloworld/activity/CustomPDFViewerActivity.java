package com.galdario.helloworld.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdario.helloworld.R;
import com.google.android.gcm.GCMRegistrar;

import org.apache.log4j.Logger;

/**
 * Launcher activity: opens the instructions and data capture screens, and asks the push service
 * for a registration.
 */
public class CustomPDFViewerActivity extends Activity {

	/**
	 * The app's log; AppDelegate points it at Logs.log, the file that sendLogs zips.
	 */
	public static final Logger LOG = Logger.getLogger(CustomPDFViewerActivity.class);

	/**
	 * Set while the full-screen advertisement is shown.
	 */
	public static boolean isAddDisplayed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LOG.info("\nEntered in CustomPDFViewerActivity");
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	}

	public void onInstructionsClick(View v) {
		startActivity(new Intent(this, InstructionsScreen.class));
	}

	public void onDataCaptureClick(View v) {
		startActivity(new Intent(this, DataCaptureScreen.class));
	}
}
