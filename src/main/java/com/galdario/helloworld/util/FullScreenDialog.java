/*
 * Builds an unshown full-screen dialog whose only view is an image from the advertisement folder;
 * its show and dismiss listeners set and clear CustomPDFViewerActivity.isAddDisplayed, and a tap
 * on the image dismisses it.
 */
package com.galdario.helloworld.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.galdario.helloworld.activity.CustomPDFViewerActivity;
import com.galdario.helloworld.constants.Constants;

import java.io.File;

public class FullScreenDialog {

	/**
	 * Returns a full-screen dialog showing an image from BIG_IMAGE_PATH. isAddDisplayed is set
	 * while it is shown; a tap on the image dismisses it.
	 */
	public static Dialog displayFullScreenAdvertisement(Activity activity) {
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(activity);
		// The folder needs at least one file: listFiles gives null for a missing folder and an
		// empty array for an empty one, and files[0] then throws. The order of listFiles is
		// unspecified, so with several files any one of them may be shown.
		File[] files = new File(Constants.BIG_IMAGE_PATH).listFiles();
		image.setImageBitmap(BitmapFactory.decodeFile(files[0].getAbsolutePath()));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				CustomPDFViewerActivity.isAddDisplayed = true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				CustomPDFViewerActivity.isAddDisplayed = false;
			}
		});
		return dialog;
	}
}
