package com.galdario.helloworld;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.galdario.helloworld.activity.CustomPDFViewerActivity;
import com.galdario.helloworld.billing.IabHelper;
import com.galdario.helloworld.billing.Inventory;
import com.galdario.helloworld.util.OneComAppPrefs;

import de.mindpipe.android.logging.log4j.LogConfigurator;

/**
 * Application subclass holding app-wide state. Other components reach it by casting their Context
 * or getApplication() to AppDelegate, so its fields last as long as the process.
 */
public class AppDelegate extends Application {

	private static final String TAG = "AppDelegate";
	/**
	 * mHelper is used for In-App purchase
	 */
	IabHelper mHelper;
	/**
	 * inventory Is used for storing the inventory
	 */
	Inventory inventory;
	Inventory purchasedInventory;

	/**
	 * Points the log at Logs.log, the file that sendLogs zips, and sets up the preferences, before
	 * any screen or the push service uses them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setFileName(Environment.getExternalStorageDirectory() + "/pdfreader/"
				+ "77b6f569350bf162f95729794763a287" + "/Logs.log");
		logConfigurator.configure();
		OneComAppPrefs.init(this);
	}

	public Inventory getPurchasedInventory() {
		return purchasedInventory;
	}

	public void setPurchasedInventory(Inventory purchasedInventory) {
		this.purchasedInventory = purchasedInventory;
	}

	/**
	 * Boxed Boolean that starts false. If setRefresh(null) is called, isRefresh() returns null,
	 * and unboxing that into a boolean throws.
	 */
	Boolean isRefresh = false;

	/**
	 * @return the isRefresh
	 */
	public Boolean isRefresh() {
		return isRefresh;
	}

	/**
	 * @param isRefresh
	 *            the isRefresh to set
	 */
	public void setRefresh(Boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public IabHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	/**
	 * registrationId containing Registered GCM token
	 */
	private String registrationId = "";

	/**
	 * Indicates if the device is in Landscape mode
	 */
	private boolean isLandscape;

	/**
	 * indicates popup closed.
	 */
	private boolean isClosedPopup = false;

	/**
	 * Boxed like isRefresh: it starts false, and a null passed to setAppLoaded is returned as
	 * null.
	 */
	private Boolean isAppLoaded = false;

	/**
	 * @return the registrationId
	 */
	public String getRegistrationId() {
		// Empty string until GCMIntentService.onRegistered stores the token.
		return registrationId;
	}

	/**
	 * @param registrationId
	 *            the registrationId to set
	 */
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	/**
	 * Returns true whenever the system reports an active network entry. Any exception is logged
	 * and reported as false. The context argument is not read; the service comes from this
	 * Application.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetworkAvailable = false;
		try {
			if (cm.getActiveNetworkInfo() != null)
				isNetworkAvailable = true;
		} catch (Exception ex) {
			CustomPDFViewerActivity.LOG
					.error("\nAppDelegateException while checking network connection : "
							+ ex);
		}

		return isNetworkAvailable;

	}

	/**
	 * @return the isLandscape
	 */
	public boolean isLandscape() {
		return isLandscape;
	}

	/**
	 * @param isLandscape
	 *            the isLandscape to set
	 */
	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/**
	 * @param isClosedPopup
	 *            the isClosedPopup to set
	 */
	public void setClosedPopup(boolean isClosedPopup) {
		this.isClosedPopup = isClosedPopup;
	}

	/**
	 * @return the isClosedPopup
	 */
	public boolean isClosedPopup() {
		return isClosedPopup;
	}

	/**
	 * @return the isAppLoaded
	 */
	public Boolean isAppLoaded() {
		return isAppLoaded;
	}

	/**
	 * @param isAppLoaded
	 *            the isAppLoaded to set
	 */
	public void setAppLoaded(Boolean isAppLoaded) {
		this.isAppLoaded = isAppLoaded;
	}
}
