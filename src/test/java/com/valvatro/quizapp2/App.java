package com.valvatro.quizapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvatro.quizapp2.activities.QuizActivity;
import com.valvatro.quizapp2.activities.RegisterActivity;
import com.valvatro.quizapp2.activities.TnCActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Walks the app as a player does, and waits for its calls to the quiz server. */
final class App {

	/** The activity that the launcher starts, as the manifest says. */
	static TnCActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.valvatro.quizapp2");
		// setup() takes the activity through create, start and resume.
		TnCActivity activity = Robolectric.buildActivity(TnCActivity.class, main).setup().get();
		// Checks the manifest, not only the class: the launcher intent must resolve to this
		// activity.
		assertEquals(TnCActivity.class.getName(),
				activity.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		return activity;
	}

	/** Starts the activity that {@code from} asked for, checking that its intent resolves to it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric removes the intent it returns, so each started activity can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static RegisterActivity register() {
		TnCActivity tnc = launch();
		tnc.findViewById(R.id.accept).performClick();
		return next(tnc, RegisterActivity.class);
	}

	/** Fills in the registration form and presses Register. */
	static void fill(RegisterActivity activity, String name, String email, String mobile) {
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
		activity.findViewById(R.id.register).performClick();
	}

	/** A new player's quiz screen, with its first question loaded. */
	static QuizActivity quiz() {
		RegisterActivity register = register();
		// Skip opens the quiz without registering.
		register.findViewById(R.id.skip).performClick();
		QuizActivity quiz = next(register, QuizActivity.class);
		await();
		return quiz;
	}

	static void answer(QuizActivity quiz, int option) {
		((RadioGroup) quiz.findViewById(R.id.optionsGroup)).check(option);
		quiz.findViewById(R.id.submitButton).performClick();
		await();
	}

	/** Runs the main looper until the progress dialog of a call to the server is gone. */
	static void await() {
		// At most 400 rounds of 25 ms, about 10 seconds, before the test fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// No dialog, or a closed one, counts as answered.
			if (dialog == null || !dialog.isShowing()) {
				return;
			}
			try {
				// The server answers on its own thread in real time, so idling the looper alone
				// cannot wait for it.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no answer from the quiz server");
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
