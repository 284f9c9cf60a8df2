/*
 * Checks the start of the app: the launcher resolved from the manifest, the registration request
 * sent from its onCreate, its two buttons opening their screens, its log line reaching Logs.log,
 * and the network check.
 */
package com.galdario.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.galdario.helloworld.activity.CustomPDFViewerActivity;
import com.galdario.helloworld.activity.DataCaptureScreen;
import com.galdario.helloworld.activity.InstructionsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The start: the launcher activity, its two buttons, the push registration and the log. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreen() throws Exception {
		AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CustomPDFViewerActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(CustomPDFViewerActivity.class, launch).setup().get();

		// GCMRegistrar.register in onCreate starts a service with the REGISTER action and the
		// sender ids joined into the sender extra; it is the first service started.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

		// Each click is expected to start exactly one activity, read back in order by
		// getNextStartedActivity.
		activity.findViewById(R.id.btn_instructions).performClick();
		assertEquals(InstructionsScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_datacapture).performClick();
		assertEquals(DataCaptureScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The LOG line from onCreate must land in this file under external storage.
		File log = new File(Environment.getExternalStorageDirectory(),
				"pdfreader/77b6f569350bf162f95729794763a287/Logs.log");
		assertTrue(Files.readString(log.toPath()).contains("Entered in CustomPDFViewerActivity"));
	}

	@Test
	public void networkCheckFollowsActiveNetwork() {
		AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
		// Robolectric starts with an active network, so the check stays true until the active
		// network info is cleared to null.
		assertTrue(app.isNetworkAvailable(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(app.isNetworkAvailable(app));
	}
}
