/*
 * Checks the registration form against the quiz server stub, which each test restarts with no
 * players. It covers field checks that toast and start nothing, a saved registration that opens
 * the quiz, a refused one that saves nothing, and Skip. App.register reaches the form through the
 * terms screen, whose Accept stores the id that the server needs.
 */
package com.valvatro.quizapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvatro.quizapp2.activities.QuizActivity;
import com.valvatro.quizapp2.activities.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void startServer() {
		QuizServer.start();
	}

	@Test
	public void eachMissingOrShortFieldToastsAndSendsNothing() {
		RegisterActivity activity = App.register();
		App.fill(activity, "", "a@b.in", "9876543210");
		assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
		App.fill(activity, "Asha", "", "9876543210");
		assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast());
		App.fill(activity, "Asha", "a@b.in", "");
		assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
		// Nine digits fill every field, so this toast comes from the length check alone.
		App.fill(activity, "Asha", "a@b.in", "987654321");
		assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());
		// None of the four attempts started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void registeringSavesTheDetailsAndOpensTheQuiz() {
		RegisterActivity activity = App.register();
		App.fill(activity, "Asha", "a@b.in", "9876543210");
		App.await();
		assertEquals("Registration successful..", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Asha", prefs.getString("name", ""));
		assertEquals("9876543210", prefs.getString("mobile", ""));
		// The typed email is saved under email1, because the key email already holds the id from
		// the terms screen.
		assertEquals("a@b.in", prefs.getString("email1", ""));
		App.next(activity, QuizActivity.class);
	}

	@Test
	public void aRefusedRegistrationToastsAndStays() {
		RegisterActivity activity = App.register();
		// without the id that the terms screen stored, the server refuses the details
		PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("email").commit();
		App.fill(activity, "Asha", "a@b.in", "9876543210");
		App.await();
		assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The name stays empty, which shows the details are saved only when the server accepts
		// them.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("name", ""));
	}

	@Test
	public void skipOpensTheQuiz() {
		RegisterActivity activity = App.register();
		activity.findViewById(R.id.skip).performClick();
		App.next(activity, QuizActivity.class);
	}
}
