/*
 * Drives the quiz screen against the in-memory quiz server, which each test restarts with no
 * players, and checks question text, points, the secure-image step and the interstitial. Each test
 * reaches the screen through App.quiz, which accepts the terms, skips registration and waits for
 * the first question. App.answer then checks an option, submits and waits until the progress
 * dialog closes. The server serves its four questions in a fixed order and attaches an image to
 * every third question served, so each expected text follows from how many answers a test has
 * sent.
 */
package com.valvatro.quizapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvatro.quizapp2.activities.QuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

	@Before
	public void startServer() {
		QuizServer.start();
	}

	private static int visibility(QuizActivity quiz, int id) {
		return quiz.findViewById(id).getVisibility();
	}

	@Test
	public void theQuestionShowsWithItsOptionsAndPoints() {
		QuizActivity quiz = App.quiz();
		assertEquals("Question: How many days are there in a week?", App.text(quiz, R.id.question));
		assertEquals("7", App.text(quiz, R.id.optionA));
		assertEquals("5", App.text(quiz, R.id.optionB));
		assertEquals("Your Todays's Points: 0", App.text(quiz, R.id.points));
		// The first question served carries no image, so the image view stays hidden.
		assertEquals(View.INVISIBLE, visibility(quiz, R.id.secureImage));
	}

	@Test
	public void todaysHighestPointsShowOnlyWhenAboveYours() {
		QuizActivity leader = App.quiz();
		// The only player has the highest points, 0, which is not above their own, so the line
		// stays hidden.
		assertEquals(View.INVISIBLE, visibility(leader, R.id.totalpoints));
		App.answer(leader, R.id.optionA);
		assertEquals("Your Todays's Points: 1", App.text(leader, R.id.points));
		assertEquals(View.INVISIBLE, visibility(leader, R.id.totalpoints));

		// another player, with no points yet
		PreferenceManager.getDefaultSharedPreferences(leader).edit().putString("email", "other").commit();
		// With the stored email changed, this screen counts as another player, as the comment
		// above says. The server reports the highest points over all players, the leader's 1, and
		// the line shows because that is above this player's 0.
		QuizActivity other = Robolectric.buildActivity(QuizActivity.class).setup().get();
		App.await();
		assertEquals("Your Todays's Points: 0", App.text(other, R.id.points));
		assertEquals(View.VISIBLE, visibility(other, R.id.totalpoints));
		assertEquals("Today's Highest Points: 1", App.text(other, R.id.totalpoints));
	}

	@Test
	public void answersScoreAndTheSecureImageIsChecked() {
		QuizActivity quiz = App.quiz();
		// With no option checked, the toast appears without any wait for the server.
		quiz.findViewById(R.id.submitButton).performClick();
		assertEquals("Please select an option.", ShadowToast.getTextOfLatestToast());

		App.answer(quiz, R.id.optionA); // right
		assertEquals("Question: Which planet is called the red planet?", App.text(quiz, R.id.question));
		assertEquals("Mars", App.text(quiz, R.id.optionB));
		assertEquals("Your Todays's Points: 1", App.text(quiz, R.id.points));

		// In the server's table the right option for the second question is B, so points stay at 1
		// and the third question, the one with an image, arrives.
		App.answer(quiz, R.id.optionA); // wrong
		assertEquals("Wrong answer.", ShadowToast.getTextOfLatestToast());
		assertEquals("Your Todays's Points: 1", App.text(quiz, R.id.points));

		// the third question comes with a secure image
		assertEquals(View.VISIBLE, visibility(quiz, R.id.secureImage));
		// The image comes as Base64 text in the server's reply, so a drawable here means the app
		// decoded it.
		assertNotNull(((ImageView) quiz.findViewById(R.id.secureImage)).getDrawable());
		assertEquals(View.VISIBLE, visibility(quiz, R.id.secureTextView));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.secureText));
		// Clearing earlier toasts ensures the next check sees only what this submission raises.
		ShadowToast.reset();
		App.answer(quiz, R.id.optionA);
		// With the secure field empty, the toast is raised and the question below is still the
		// third one.
		assertEquals("Please enter secure image numbers.", ShadowToast.getTextOfLatestToast());
		assertEquals("Question: What is 6 x 7?", App.text(quiz, R.id.question));

		((EditText) quiz.findViewById(R.id.secureText)).setText("0");
		// The server checks the typed numbers before the answer, and its numbers run from 1000 to
		// 9999, so "0" never matches and the right answer scores nothing. The fourth question has
		// no image, so the field hides.
		App.answer(quiz, R.id.optionA); // right, but the numbers are not
		assertEquals("The numbers you typed do not match the image.", ShadowToast.getTextOfLatestToast());
		assertEquals("Your Todays's Points: 1", App.text(quiz, R.id.points));
		assertEquals(View.INVISIBLE, visibility(quiz, R.id.secureText));
	}

	@Test
	public void everyTenthSubmissionShowsTheInterstitial() {
		QuizActivity quiz = App.quiz();
		// The ad stub only logs each show under this tag. No log may appear before the tenth
		// submission, and exactly one after it.
		for (int i = 1; i <= 10; i++) {
			assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
			((EditText) quiz.findViewById(R.id.secureText)).setText("0");
			// The secure field is filled every time, so submissions on image questions are not
			// stopped by the empty-field toast.
			App.answer(quiz, R.id.optionB);
		}
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
