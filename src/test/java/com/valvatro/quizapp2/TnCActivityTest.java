/*
 * Checks the terms screen that the launcher opens. Accept stores agreement and an id in shared
 * preferences and starts registration, while Decline raises a warning whose OK closes the app.
 */
package com.valvatro.quizapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.valvatro.quizapp2.activities.RegisterActivity;
import com.valvatro.quizapp2.activities.TnCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TnCActivityTest {

	@Test
	public void acceptStoresTheTermsAndAUniqueIdThenOpensRegistration() {
		TnCActivity activity = App.launch();
		((Button) activity.findViewById(R.id.accept)).performClick();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertTrue(prefs.getBoolean("tnc", false));
		String id = prefs.getString("email", "");
		// The id must be 14 or more digits. It is also the assertion message, so a failure shows
		// the id that was stored.
		assertTrue(id, id.matches("\\d{14,}"));

		App.next(activity, RegisterActivity.class);

		// a second Accept keeps the id
		((Button) activity.findViewById(R.id.accept)).performClick();
		assertEquals(id, prefs.getString("email", ""));
	}

	@Test
	public void declineWarnsAndOkClosesTheApp() {
		TnCActivity activity = App.launch();
		((Button) activity.findViewById(R.id.decline)).performClick();

		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertFalse(activity.isFinishing());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button hands its work to the main looper, so the looper is idled before
		// checking that the activity finishes.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
