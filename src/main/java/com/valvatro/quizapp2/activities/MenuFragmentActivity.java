package com.valvatro.quizapp2.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.valvatro.quizapp2.R;
import com.valvatro.quizapp2.activities.contact.SlideoutContactInfoHelper;

/**
 * Slides the quiz screen aside to show the winners panel.
 */
public class MenuFragmentActivity extends FragmentActivity {
	private SlideoutContactInfoHelper mSlideoutHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which activate() calls later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle closing the activity via the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// close() finishes the activity only after the slide back ends, so Back is consumed
			// here.
			mSlideoutHelper.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs again after each pause: the helper and fragment are set up once, but every
		// resume reopens the cover.
		if (mSlideoutHelper == null) {
			mSlideoutHelper = new SlideoutContactInfoHelper(this);
			mSlideoutHelper.activate();
			// Once the slideout helper is active, add the menu fragment to its placeholder
			getSupportFragmentManager().beginTransaction()
					.add(R.id.slideout_placeholder, new MenuFragment(), "menu")
					.commit();
		}
		mSlideoutHelper.open();
	}
}
