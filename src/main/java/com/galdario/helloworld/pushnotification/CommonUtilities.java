package com.galdario.helloworld.pushnotification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CommonUtilities {

	/**
	 * Shows the message as a Toast. The push callbacks run on the service's worker thread, so it
	 * is posted to the main thread.
	 */
	public static void displayMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
