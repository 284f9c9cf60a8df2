/*
 * Receives the push-messaging callbacks of the GCM base service. On registration it stores the
 * token both in AppDelegate and in the preferences under "regId", where InstructionsScreen reads
 * it back for its log e-mail. Each callback logs through CustomPDFViewerActivity.LOG and passes a
 * text to CommonUtilities.displayMessage. Incoming messages and deleted-message reports also post
 * a status-bar notification that reopens CustomPDFViewerActivity.
 */
package com.galdario.helloworld;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galdario.helloworld.activity.CustomPDFViewerActivity;
import com.galdario.helloworld.pushnotification.CommonUtilities;
import com.galdario.helloworld.util.OneComAppPrefs;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * GCMBaseIntentService used for getting notification and checking for
 * registration
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The sender id handed to the base class is the sender this device registers for.
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The cast requires the context passed in to be the AppDelegate application object,
		// otherwise it throws ClassCastException.
		AppDelegate appdelegate = ((AppDelegate) context);
		appdelegate.setRegistrationId(registrationId);
		// commit writes synchronously, so the token is stored before the callback returns.
		OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("regId", registrationId).commit();
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceDevice registered: regId = "
						+ registrationId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_registered));
	}

	/**
	 * Method called on device un registered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceDevice unregistered");
	}

	/**
	 * Method called on Receiving a message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceReceived message");
		// The notification text is the "message" extra of the incoming intent.
		String message = intent.getExtras().getString("message");
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceReceived deleted messages notification");
		// total is formatted into the gcm_deleted string, so the user sees how many messages the
		// server dropped.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceReceived error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	/**
	 * Method called on Recoverable Error
	 * */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceReceived recoverable error: "
						+ errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Returning the base result leaves the retry decision to the library.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to be shown in the status bar.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceEntered in generateNotification");
		int icon = R.drawable.ic_stat_gcm;
		long when = System.currentTimeMillis();
		// The builder sets icon, title, text and ticker, and the timestamp is added at build time.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(icon).setContentTitle("GaldarioV5").setContentText(message) ;
		mBuilder.setAutoCancel(true).setTicker(message);
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = mBuilder.setWhen(when).build();
		Intent notificationIntent = new Intent(context,
				CustomPDFViewerActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings a running CustomPDFViewerActivity to the front
		// instead of stacking another copy.
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// set intent so it does not start a new activity
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		
		// The tap target is assigned on the built Notification object, after build().
		notification.contentIntent = intent;
		// Auto-cancel is set again on the flags, so the notification is dismissed when it is
		// tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The id is always 0, so each new notification replaces the previous one instead of adding
		// another.
		notificationManager.notify(0, notification);
		CustomPDFViewerActivity.LOG
				.info("\nGCMBaseIntentServiceExit from generateNotification");
		Log.i("GCMBaseIntentService", "Exit from generateNotification");
	}

}
