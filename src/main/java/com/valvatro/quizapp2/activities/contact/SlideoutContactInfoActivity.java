package com.valvatro.quizapp2.activities.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

/**
* An Activity that shows the contact info slideout through the slideout helper.
*/
public class SlideoutContactInfoActivity extends Activity {
/**
 * Created anew in each onCreate and activated before it is opened.
 */
private SlideoutContactInfoHelper mSlideoutHelper;

/**
* Prepares the slideout helper before the activity is started.
*
* @param activity The activity that will be used to start the slideout activity
*/
public static void prepare(Activity activity, int theme, int menuWidth) {
// Theme and menu width pass through unchanged; this must run in the launching activity before the
// start.
SlideoutContactInfoHelper.prepare(activity, theme, menuWidth);
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
mSlideoutHelper = new SlideoutContactInfoHelper(this);
mSlideoutHelper.activate();
mSlideoutHelper.open();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
// Back is always consumed to close the slideout, so the default back action never runs.
boolean consumed = false;
//handle closing the activity via the back button
if (keyCode == KeyEvent.KEYCODE_BACK) {
mSlideoutHelper.close();
consumed = true;
}
if (!consumed) {
consumed = super.onKeyDown(keyCode, event);
}
return consumed;
}
}
