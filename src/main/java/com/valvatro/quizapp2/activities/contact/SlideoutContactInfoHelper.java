package com.valvatro.quizapp2.activities.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.valvatro.quizapp2.R;

/**
* Keeps a picture of the calling screen and slides it aside, so that the
* panel in the slideout placeholder behind it shows.
*/
public class SlideoutContactInfoHelper {
private static Bitmap sCoverBitmap;
private static int sWidth;

private Activity mActivity;
private ImageView mCover;

/**
* Keeps a picture of the screen that holds the view with the given id.
*
* @param menuWidth how much of the picture stays in view when it is slid aside
*/
public static void prepare(Activity activity, int id, int menuWidth) {
// sCoverBitmap is static, so prepare must run on the calling screen before any helper is
// activated.
View root=activity.findViewById(id).getRootView();
// The root must be laid out: a zero width or height makes createBitmap throw.
sCoverBitmap=Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
root.draw(new Canvas(sCoverBitmap));
sWidth=menuWidth;
}

public SlideoutContactInfoHelper(Activity activity) {
mActivity=activity;
}

public void activate() {
mActivity.setContentView(R.layout.slideout);
mCover=(ImageView)mActivity.findViewById(R.id.slidedout_cover);
mCover.setImageBitmap(sCoverBitmap);
}

public void open() {
// A 1080 px picture with a menu width of 120 moves 960 px right, leaving 120 px in view.
mCover.animate().translationX(sCoverBitmap.getWidth()-sWidth);
}

public void close() {
// finish waits for the slide to end; (0, 0) stops a second exit animation.
mCover.animate().translationX(0).withEndAction(new Runnable() {
public void run() {
mActivity.finish();
mActivity.overridePendingTransition(0, 0);
}
});
}
}
