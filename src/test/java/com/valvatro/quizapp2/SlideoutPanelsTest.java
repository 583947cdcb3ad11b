/*
 * Opens the winners panel, the contact-details panel and the plain slideout screen over the quiz
 * screen. It checks that each slides its picture of that screen aside and closes on Back. Each
 * panel test clicks an icon on the quiz screen and lets App.next start the requested activity. It
 * then idles the main looper so the slide animation ends before the cover's offset is read. The
 * winners test relies on the stub server listing every player with today's date, and the contact
 * test on the details that registration saved in shared preferences.
 */
package com.valvatro.quizapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvatro.quizapp2.activities.MenuFragmentActivity;
import com.valvatro.quizapp2.activities.QuizActivity;
import com.valvatro.quizapp2.activities.RegisterActivity;
import com.valvatro.quizapp2.activities.contact.MenuFragmentContactInfoActivity;
import com.valvatro.quizapp2.activities.contact.SlideoutContactInfoActivity;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class SlideoutPanelsTest {

	@Before
	public void startServer() {
		QuizServer.start();
	}

	private static void animate() {
		// Moving the main looper's clock on by a second lets default-length view animations reach
		// their end values and run their end actions, such as the finish at the end of close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The picture of the quiz screen is slid aside, with 40dp of it left in view. */
	private static void assertOpen(Activity panel) {
		View cover = panel.findViewById(R.id.slidedout_cover);
		float menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				panel.getResources().getDisplayMetrics());
		assertTrue(cover.getWidth() > menuWidth);
		// The cover is slid by the picture's width less the kept width. For example, at density
		// 1.5, 40dp truncates to 60 pixels, so a 480-pixel cover must sit at 420, within half a
		// pixel.
		assertEquals(cover.getWidth() - menuWidth, cover.getTranslationX(), 0.5f);
	}

	private static void back(Activity panel) {
		// The panel must still be open before Back, so the finishing checked below comes from the
		// key press.
		assertFalse(panel.isFinishing());
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		animate();
		// Only after the animation has run is the cover back at 0 and the activity finishing.
		assertEquals(0f, panel.findViewById(R.id.slidedout_cover).getTranslationX(), 0f);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void winnersSlideOutWithARowEachAndBackClosesThem() {
		QuizActivity quiz = App.quiz();
		// One right answer gives this player 1 point, the value the row must show.
		App.answer(quiz, R.id.optionA);
		// The player never registered, so the stub server lists the id that the terms screen
		// stored in place of a name.
		String id = PreferenceManager.getDefaultSharedPreferences(quiz).getString("email", "");

		quiz.findViewById(R.id.menu_icon).performClick();
		// The server-down test shows that the panel starts only on a successful answer, so the
		// request is awaited before the next activity is looked up.
		App.await();
		MenuFragmentActivity panel = App.next(quiz, MenuFragmentActivity.class);
		animate();
		assertOpen(panel);

		ListView list = (ListView) panel.findViewById(android.R.id.list);
		// The server was restarted with no players, so this single player gives exactly one row.
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		// The stub server dates each winner with its own current day, in ISO form.
		assertEquals(LocalDate.now().toString(), App.text(row, R.id.dateview));
		assertEquals(id, App.text(row, R.id.winnername));
		assertEquals("Points: 1", App.text(row, R.id.winnerpoints));
		back(panel);
	}

	@Test
	public void winnersToastWhenTheServerIsDown() throws Exception {
		QuizActivity quiz = App.quiz();
		// Closing the server's socket makes the next request fail.
		QuizServer.stop();
		quiz.findViewById(R.id.menu_icon).performClick();
		App.await();
		assertEquals("An error occurred getting winners. Please try again later.",
				ShadowToast.getTextOfLatestToast());
		// A failed winners request must start no panel.
		assertNull(shadowOf(quiz).getNextStartedActivity());
	}

	@Test
	public void contactDetailsShowTheSavedOnesAndUpdateThem() {
		RegisterActivity register = App.register();
		App.fill(register, "Asha", "a@b.in", "9876543210");
		App.await();
		QuizActivity quiz = App.next(register, QuizActivity.class);
		App.await();

		// The contact panel needs no server call before it opens, so nothing is awaited here.
		quiz.findViewById(R.id.menu_icon1).performClick();
		MenuFragmentContactInfoActivity panel = App.next(quiz, MenuFragmentContactInfoActivity.class);
		animate();
		assertOpen(panel);
		// The panel shows the name, mobile and email1 values that registration saved.
		assertEquals("Asha", App.text(panel, R.id.name1));
		assertEquals("9876543210", App.text(panel, R.id.mobile1));
		assertEquals("a@b.in", App.text(panel, R.id.email1));

		((EditText) panel.findViewById(R.id.mobile1)).setText("987654321");
		panel.findViewById(R.id.registerupdate).performClick();
		// A nine-digit mobile fails the same length check as on the registration form.
		assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());
		// Earlier requests left a dialog, so getLatestDialog is not null. That it is not showing
		// means the refused update sent no request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((EditText) panel.findViewById(R.id.name1)).setText("Asha K");
		((EditText) panel.findViewById(R.id.mobile1)).setText("9123456780");
		panel.findViewById(R.id.registerupdate).performClick();
		App.await();
		assertEquals("Update successful..", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(panel);
		// Only the name and mobile were changed, and the saved values follow once the server
		// answers.
		assertEquals("Asha K", prefs.getString("name", ""));
		assertEquals("9123456780", prefs.getString("mobile", ""));
		back(panel);
	}

	@Test
	public void theSlideoutActivityOpensOverThePreparedScreenAndBackClosesIt() {
		QuizActivity quiz = App.quiz();
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				quiz.getResources().getDisplayMetrics());
		// prepare runs before the activity is built, so the picture of the quiz screen and the
		// kept width exist when the panel opens.
		SlideoutContactInfoActivity.prepare(quiz, R.id.header_view, width);
		SlideoutContactInfoActivity panel = Robolectric.buildActivity(SlideoutContactInfoActivity.class).setup()
				.get();
		animate();
		assertOpen(panel);
		back(panel);
	}
}
