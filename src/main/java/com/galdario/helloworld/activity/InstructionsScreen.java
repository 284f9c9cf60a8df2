/*
 * Shows a bundled HTML instructions page in a WebView, with a masthead image loaded from storage.
 * The page can call sendLogs through the name "AndroidFunction". sendLogs zips the Logs.log file
 * that AppDelegate configures into Logs.zip in the same folder. It then opens an e-mail chooser
 * with the zip attached and a body holding the app version, the stored guid and the "regId" push
 * token. The back key and the close handler both return to CustomPDFViewerActivity with the extra
 * flag "true". On resume, a full-screen advertisement may open when images exist under
 * BIG_IMAGE_PATH.
 */
package com.galdario.helloworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdario.helloworld.AppDelegate;
import com.galdario.helloworld.R;
import com.galdario.helloworld.constants.Constants;
import com.galdario.helloworld.util.AppWebViewClient;
import com.galdario.helloworld.util.FullScreenDialog;
import com.galdario.helloworld.util.LazyListAdapter;
import com.galdario.helloworld.util.OneComAppPrefs;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * InstructionsScreen Activity used for displaying the InstructionsScreen, also
 * it act as AboutScreen
 */
public class InstructionsScreen extends Activity {

	private boolean isTablet = false;
	private String versionName;
	String deviceType;
	String regId;
	private ImageView closeView;
	private OneComAppPrefs appPrefs;
	/**
	 * Records whether an old Logs.zip was removed. It is used only in a log line.
	 */
	private boolean isDelete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTablet = this.getResources().getBoolean(R.bool.isTablet);
		// Tablets follow the sensor while phones stay locked to portrait. deviceType records which
		// case applied.
		if (isTablet) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			deviceType = "Android Tablet";
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			deviceType = "Android Phone";
		}
		setContentView(R.layout.more_info);
		appPrefs = OneComAppPrefs.getSingleInstance();
		// The value is "" when no push token was ever stored.
		regId = appPrefs.getAppPrefs().getString("regId", "");
		closeView = (ImageView) this.findViewById(R.id.close_button);
		
		WebView webview = (WebView) this.findViewById(R.id.webView1);
		// The interface is registered here, before onStart loads the page, so the page's script
		// can call AndroidFunction.sendLogs.
		webview.addJavascriptInterface(new MyJavaScriptInterface(this),
				"AndroidFunction");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new AppWebViewClient(this));
		CustomPDFViewerActivity.LOG
				.debug("\nEntered in instruction screen");
		ImageView imgView=(ImageView)findViewById(R.id.imageView1);
		File folder = getDataFolder(this);
		File mediaFile = new File(folder, "masthead.png");
		FileInputStream fin = null;
		// A missing file raises FileNotFoundException, which is an IOException, so only a stack
		// trace is printed and the exists check below decides.
		try {
			fin = new FileInputStream(mediaFile);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The image is set only when masthead.png exists in the chosen folder.
		if (mediaFile.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
			imgView.setImageBitmap(myBitmap);

		}
		
	}
	/**
	 * Returns the Masthead folder on external storage when storage is mounted and the folder
	 * exists or can be created, else the app's internal files directory. The path uses pdfReader,
	 * not the pdfreader folder that the log files use.
	 */
	public File getDataFolder(Context context) {
		File dataDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			dataDir = new File(Environment.getExternalStorageDirectory(),
					"/pdfReader/" + "77b6f569350bf162f95729794763a287"
							+ "/pdf/" + "Masthead" + "/");
			// The mkdirs result is not read. The isDirectory test below catches a failed creation.
			if (!dataDir.isDirectory()) {
				// Make sure it's a directory
				dataDir.mkdirs();

			}
		}
		// Fall back to internal storage when external storage is unavailable
		if (dataDir == null || !dataDir.isDirectory()) {
			dataDir = context.getFilesDir();
		}
		return dataDir;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Report flurry analytics.
		FlurryAgent.setReportLocation(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		WebView webview = (WebView) this.findViewById(R.id.webView1);
		// The page is reloaded on every onStart. The transparent background lets the layout behind
		// the WebView show through.
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The page is reloaded on each onStart.
		webview.loadUrl("file:///android_asset/Instructions.html");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. CLEAR_TOP then removes any activities above an
		// existing CustomPDFViewerActivity.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.putExtra("flag", "true");
		intent.setClass(InstructionsScreen.this, CustomPDFViewerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		startActivity(intent);
		finish();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		
		final File f=new File(Constants.BIG_IMAGE_PATH + "/");
		if (f.exists()) {
			File files[] = f.listFiles();
			if ((files != null) && (files.length > 0)) {
				// The advertisement opens only if none is showing, no download is running and a
				// network is active.
				if(!CustomPDFViewerActivity.isAddDisplayed &&
				   !LazyListAdapter.isDownloading &&
				   ((AppDelegate)getApplication()).isNetworkAvailable(getApplicationContext()))
				{
					FullScreenDialog.displayFullScreenAdvertisement(InstructionsScreen.this).show();
				}
			}
		}
	}
	
	/**
	 * Repeats the onBackPressed steps, so closing and pressing back leave the screen the same way.
	 */
	public void onCloseClick(View v)
	{
		super.onBackPressed();
		Intent intent = new Intent();
		intent.putExtra("flag", "true");
		intent.setClass(InstructionsScreen.this, CustomPDFViewerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		startActivity(intent);
		finish();
	}
	public class MyJavaScriptInterface {

		/**
		 * This context is used to start the e-mail chooser.
		 */
		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Zip the log file and offer it for sending by e-mail */
		@JavascriptInterface
		public void sendLogs() {
			try {
				CustomPDFViewerActivity.LOG.debug("In SendLogs");
				String root = Environment.getExternalStorageDirectory()
						.toString();
				final File f=new File(root
						+ "/pdfreader/" + "77b6f569350bf162f95729794763a287" + "/Logs.zip"); 
				// Any old zip is deleted first, so the archive holds only the current log.
				if(f.exists())
					isDelete=f.delete();
				CustomPDFViewerActivity.LOG.debug("Send Logs Zip Deleted"+isDelete);
				// The copy uses a 1 KB buffer. For example, a 2500-byte log is written as 1024,
				// 1024 and 452 bytes, and the loop ends when read returns -1.
				byte[] buffer = new byte[1024];
				try {
					FileOutputStream fos = new FileOutputStream(root
							+ "/pdfreader/"
							+ "77b6f569350bf162f95729794763a287" + "/Logs.zip");
					ZipOutputStream zos = new ZipOutputStream(fos);
					ZipEntry ze = new ZipEntry("Logs.log");

					zos.putNextEntry(ze);
					FileInputStream in = new FileInputStream(root
							+ "/pdfreader/"
							+ "77b6f569350bf162f95729794763a287" + "/Logs.log");

					int len;
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);

					}
					in.close();
					zos.closeEntry();
					zos.close();
					CustomPDFViewerActivity.LOG.debug("New zip Attachment created...");
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				PackageInfo pinfo = null;
				try {
					pinfo = InstructionsScreen.this.getPackageManager()
							.getPackageInfo(
									InstructionsScreen.this.getPackageName(), 0);
					// If the lookup fails, versionName keeps its earlier value, null on the first
					// call, and that value appears in the body text.
					versionName = pinfo.versionName;

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Encoding "Logs.zip" leaves it unchanged. The checked
				// UnsupportedEncodingException is caught by the outer try.
				String fileName = URLEncoder.encode("Logs.zip", "UTF-8");
				String path = Environment.getExternalStorageDirectory()
						+ "/pdfreader/" + "77b6f569350bf162f95729794763a287" + "/"
						+ fileName.trim();
				Uri uri = Uri.parse("file://" + path);
				String guid = appPrefs.getAppPrefs().getString("guid",
						"");
				final Intent i = new Intent(
						Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@magazine-publisher.example" });
				i.putExtra(Intent.EXTRA_SUBJECT,
						"Hello World magazine - Logs Attachment");
				i.putExtra(
						Intent.EXTRA_TEXT,
						"App Name : Hello World magazine\n" + "Device Type: "
								+ "Android" + "\n" + "Android Version:"
								+ Build.VERSION.SDK_INT + "\n" + "AppVersion:"
								+ versionName + "\n" + "GUID:" + guid + "\n"+"Push Token:"+regId);

				i.putExtra(Intent.EXTRA_STREAM, uri);
				// The chooser lets the user pick which app sends the message.
				mContext.startActivity(Intent.createChooser(i, "Send mail..."));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}
		}

	}

	

}
