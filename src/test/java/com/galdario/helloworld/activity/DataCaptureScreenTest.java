/*
 * Checks the data capture screen: field widths as a share of screen width on phones and tablets,
 * submit storing trimmed names and email in the app's prefs, a blank field keeping the screen open
 * with a Toast, and No thanks closing it.
 */
package com.galdario.helloworld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.galdario.helloworld.R;
import com.galdario.helloworld.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataCaptureScreenTest {

	/**
	 * setup runs create, start and resume, so the fields exist before they are filled and submit
	 * is clicked.
	 */
	private static DataCaptureScreen fill(String first, String last, String email) {
		DataCaptureScreen screen = Robolectric.buildActivity(DataCaptureScreen.class).setup().get();
		((EditText) screen.findViewById(R.id.firstName)).setText(first);
		((EditText) screen.findViewById(R.id.lastName)).setText(last);
		((EditText) screen.findViewById(R.id.emailid)).setText(email);
		screen.findViewById(R.id.btn_submit).performClick();
		return screen;
	}

	private static void assertFieldWidths(double share) {
		DataCaptureScreen screen = Robolectric.buildActivity(DataCaptureScreen.class).setup().get();
		// The expected width is truncated by the int cast, e.g. 320 pixels times .8 gives 256.
		int width = (int) (screen.getResources().getDisplayMetrics().widthPixels * share);
		for (int id : new int[] { R.id.firstName, R.id.lastName, R.id.emailid })
			assertEquals(width, screen.findViewById(id).getLayoutParams().width);
	}

	@Test
	public void phoneFieldsTakeEightyPercent() {
		assertFieldWidths(.8);
	}

	/**
	 * The sw600dp qualifier gives a tablet configuration, where fields take half the width.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletFieldsTakeHalf() {
		assertFieldWidths(.5);
	}

	@Test
	public void submitStoresTrimmedFieldsAndCloses() {
		// Spaces around values must be trimmed before they are stored.
		DataCaptureScreen screen = fill(" Ada ", "Lovelace", " ada@example.org ");
		SharedPreferences prefs = OneComAppPrefs.getSingleInstance().getAppPrefs();
		assertEquals("Ada", prefs.getString("firstName", null));
		assertEquals("Lovelace", prefs.getString("lastName", null));
		assertEquals("ada@example.org", prefs.getString("email", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void blankFieldKeepsScreenWithToast() {
		// A value of spaces only counts as blank once trimmed, so nothing is stored, not even the
		// valid fields.
		DataCaptureScreen screen = fill("Ada", "   ", "ada@example.org");
		assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(OneComAppPrefs.getSingleInstance().getAppPrefs().contains("firstName"));
	}

	@Test
	public void noThanksCloses() {
		DataCaptureScreen screen = Robolectric.buildActivity(DataCaptureScreen.class).setup().get();
		screen.findViewById(R.id.btn_nothanks).performClick();
		assertTrue(screen.isFinishing());
	}
}
