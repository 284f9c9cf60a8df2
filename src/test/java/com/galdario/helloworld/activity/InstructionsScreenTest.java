/*
 * Checks the instructions screen: orientation and masthead image by device size, the local page
 * and its JavaScript bridge, the close and back paths to the launcher, sendLogs zipping Logs.log
 * and offering it by mail, and the full-screen advertisement, which needs both an image file and a
 * network.
 */
package com.galdario.helloworld.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdario.helloworld.R;
import com.galdario.helloworld.constants.Constants;
import com.galdario.helloworld.util.LazyListAdapter;
import com.galdario.helloworld.util.OneComAppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class InstructionsScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final File bigImages = new File(Constants.BIG_IMAGE_PATH);

	/**
	 * The two static flags and the advertisement images can carry over between tests, so each test
	 * starts with both flags false and the folder empty; a missing folder gives null from
	 * listFiles, which the loop guards against.
	 */
	@Before
	public void resetFlags() {
		CustomPDFViewerActivity.isAddDisplayed = false;
		LazyListAdapter.isDownloading = false;
		File[] images = bigImages.listFiles();
		for (int i = 0; images != null && i < images.length; i++)
			images[i].delete();
	}

	/**
	 * Writes a 4 by 4 PNG, creating the folders first; the tablet test reads the width 4 back from
	 * the shown bitmap.
	 */
	private static void writePng(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void phoneShowsPageInPortraitAndKeepsLayoutImageWithoutMasthead() {
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		WebView web = screen.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Instructions.html", shadowOf(web).getLastLoadedUrl());
		// Background 0 is fully transparent.
		assertEquals(0, shadowOf(web).getBackgroundColor());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getJavascriptInterface("AndroidFunction")
				instanceof InstructionsScreen.MyJavaScriptInterface);
		// No masthead file exists here, so the layout's placeholder image is kept.
		Drawable image = ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable();
		assertEquals(R.drawable.masthead_placeholder, shadowOf(image).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletFollowsSensorAndShowsMasthead() throws Exception {
		// External storage is marked mounted before the folder is asked for; getDataFolder is
		// called on an activity that is built but not yet created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = Robolectric.buildActivity(InstructionsScreen.class).get().getDataFolder(app);
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"pdfReader/77b6f569350bf162f95729794763a287/pdf/Masthead"), folder);
		writePng(new File(folder, "masthead.png"));
		// The screen is built after the PNG is written, so its create step finds and shows it.
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
		Drawable image = ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable();
		assertEquals(4, ((BitmapDrawable) image).getBitmap().getWidth());
	}

	@Test
	public void closeAndBackReturnToStartScreen() {
		InstructionsScreen closed = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		closed.findViewById(R.id.close_button).performClick();
		InstructionsScreen backed = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		backed.onBackPressed();
		// Both paths must start the launcher with flag set to the string true and
		// FLAG_ACTIVITY_CLEAR_TOP as the only flag, then finish.
		for (InstructionsScreen screen : new InstructionsScreen[] { closed, backed }) {
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(CustomPDFViewerActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("true", intent.getStringExtra("flag"));
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void sendLogsZipsLogAndOffersMail() throws Exception {
		// The token is stored before the screen starts, so the mail body can carry it.
		OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("regId", "token-1").commit();
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		WebView web = screen.findViewById(R.id.webView1);
		((InstructionsScreen.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidFunction"))
				.sendLogs();

		File dir = new File(Environment.getExternalStorageDirectory(), "pdfreader/77b6f569350bf162f95729794763a287");
		byte[] log = Files.readAllBytes(new File(dir, "Logs.log").toPath());
		try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(new File(dir, "Logs.zip")))) {
			assertEquals("Logs.log", zip.getNextEntry().getName());
			byte[] zipped = zip.readAllBytes();
			assertTrue(new String(zipped).contains("In SendLogs"));
			// The log may grow after zipping, so only the zipped length is compared: the zip must
			// hold a prefix of Logs.log that already includes the In SendLogs line.
			assertArrayEquals(zipped, java.util.Arrays.copyOf(log, zipped.length));
		}

		// sendLogs starts a chooser around an ACTION_SEND mail carrying the recipient, subject, a
		// body with app version, install GUID, push token and Android version, and Logs.zip as the
		// attachment.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@magazine-publisher.example" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello World magazine - Logs Attachment", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		String guid = OneComAppPrefs.getSingleInstance().getAppPrefs().getString("guid", "");
		assertFalse(guid.isEmpty());
		assertTrue(body, body.contains("AppVersion:1.0\n") && body.contains("GUID:" + guid + "\n")
				&& body.contains("Push Token:token-1") && body.contains("Android Version:35"));
		assertEquals(Uri.fromFile(new File(dir, "Logs.zip")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void advertShowsWithImageAndNetworkAndClosesOnTap() throws Exception {
		writePng(new File(bigImages, "ad.png"));
		Robolectric.buildActivity(InstructionsScreen.class).setup();
		// The advertisement appears only after the main looper runs its pending work, so it is
		// idled before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(CustomPDFViewerActivity.isAddDisplayed);

		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The click above hits the dialog's only child, the ImageView, which dismisses it; idling
		// then lets the dismiss listener clear the flag.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(CustomPDFViewerActivity.isAddDisplayed);
	}

	@Test
	public void noAdvertWithoutImageOrNetwork() throws Exception {
		// An existing but empty folder shows no dialog.
		bigImages.mkdirs();
		Robolectric.buildActivity(InstructionsScreen.class).setup();
		assertNull(ShadowDialog.getLatestDialog());

		writePng(new File(bigImages, "ad.png"));
		// With an image present, clearing the active network alone is enough to suppress the
		// dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(InstructionsScreen.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
