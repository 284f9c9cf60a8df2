/*
 * Drives the app's push handling end to end: each test broadcasts a push service intent, lets
 * GCMBroadcastReceiver start GCMIntentService, runs that service's worker thread and then the main
 * thread, and checks the stored token, the Toast, the log file or the posted notification.
 */
package com.galdario.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galdario.helloworld.activity.CustomPDFViewerActivity;
import com.galdario.helloworld.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Push intents go through GCMBroadcastReceiver to GCMIntentService, as the push service sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();

	/**
	 * Extras come as key, value pairs, so an odd count throws on extras[i + 1]. The main looper is
	 * idled twice: first so the broadcast reaches the receiver and it starts the service, then
	 * after onHandleIntent, so the Toasts that displayMessage posts to the main thread appear.
	 */
	private GCMIntentService push(String action, String... extras) {
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started)
				.create().startCommand(0, 1).get();
		// IntentService handles intents on its own looper, read here from its private field, so
		// onHandleIntent runs only once that looper is idled.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/**
	 * Reads the notification posted with id 0 and no tag.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
	}

	@Test
	public void registrationStoresTokenAndUnregistrationIsLogged() throws Exception {
		// A registration_id extra routes to onRegistered; the token must then be held by the app
		// and kept in prefs under regId.
		push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "token-1");
		assertEquals("token-1", app.getRegistrationId());
		assertEquals("token-1", OneComAppPrefs.getSingleInstance().getAppPrefs().getString("regId", ""));
		assertEquals(app.getString(R.string.gcm_registered), ShadowToast.getTextOfLatestToast());

		// Without registration_id, an unregistered extra routes to onUnregistered, whose log line
		// must reach Logs.log.
		push("com.google.android.c2dm.intent.REGISTRATION", "unregistered", app.getPackageName());
		File log = new File(Environment.getExternalStorageDirectory(),
				"pdfreader/77b6f569350bf162f95729794763a287/Logs.log");
		assertTrue(Files.readString(log.toPath()).contains("Device unregistered"));
	}

	@Test
	public void messageIsShownAndNotifiedWithTapIntent() {
		push("com.google.android.c2dm.intent.RECEIVE", "message", "New issue out");
		assertEquals("New issue out", ShadowToast.getTextOfLatestToast());
		Notification notification = notification();
		assertEquals("New issue out", notification.tickerText);
		assertEquals("New issue out", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(R.drawable.ic_stat_gcm, notification.icon);
		// Masks out the auto-cancel bit, so other flags may be set as well.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(CustomPDFViewerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deletedMessagesAndErrorsAreShown() {
		// total_deleted arrives as the string 3 and is parsed to the int that fills gcm_deleted.
		push("com.google.android.c2dm.intent.RECEIVE", "message_type", "deleted_messages", "total_deleted", "3");
		String deleted = app.getString(R.string.gcm_deleted, 3);
		assertEquals(deleted, ShadowToast.getTextOfLatestToast());
		assertEquals(deleted, notification().tickerText);

		push("com.google.android.c2dm.intent.REGISTRATION", "error", "INVALID_SENDER");
		assertEquals(app.getString(R.string.gcm_error, "INVALID_SENDER"), ShadowToast.getTextOfLatestToast());

		// SERVICE_NOT_AVAILABLE alone goes to onRecoverableError instead of onError, and the
		// service must answer true there.
		GCMIntentService service = push("com.google.android.c2dm.intent.REGISTRATION", "error",
				"SERVICE_NOT_AVAILABLE");
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				ShadowToast.getTextOfLatestToast());
		assertTrue(service.onRecoverableError(app, "SERVICE_NOT_AVAILABLE"));
	}
}
