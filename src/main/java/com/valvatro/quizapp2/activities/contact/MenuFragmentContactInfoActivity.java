/*
 * Hosts the contact-info fragment inside a slideout. The first resume creates and activates the
 * helper and adds the fragment to its placeholder; every resume opens the slideout. The back key
 * closes the slideout instead of using the default handling.
 */
package com.valvatro.quizapp2.activities.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.valvatro.quizapp2.R;

public class MenuFragmentContactInfoActivity extends FragmentActivity {
private SlideoutContactInfoHelper mSlideoutHelper;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
boolean consumed = false;
//handle closing the activity via the back button
if (keyCode == KeyEvent.KEYCODE_BACK) {
// The helper is created in onResume, and the back key is always consumed here.
mSlideoutHelper.close();
consumed = true;
}
if (!consumed) {
consumed = super.onKeyDown(keyCode, event);
}
return consumed;
}

public SlideoutContactInfoHelper getSlideoutHelper() {
return mSlideoutHelper;
}

@Override
protected void onResume() {
try{
super.onResume();
// Built only once, so later resumes do not add a second copy of the fragment.
if (mSlideoutHelper == null) {
mSlideoutHelper = new SlideoutContactInfoHelper(this);
mSlideoutHelper.activate();
//Once the slideout helper is active, add the menu fragment to its placeholder
getSupportFragmentManager().beginTransaction()
.add(R.id.slideout_placeholder, new MenuFragmentContactInfo(), "menu")
.commit();
}
// Runs on every resume, including after a return from another screen.
mSlideoutHelper.open();
}catch (Exception e) {e.printStackTrace();}
}
}
