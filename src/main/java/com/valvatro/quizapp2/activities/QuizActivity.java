/*
 * Runs a two-option quiz screen backed by a remote server. On creation it fetches the current
 * question with the device identifiers kept in default SharedPreferences. On submit it sends the
 * chosen option, and the secure-image text if that field is shown, and the reply carries the next
 * question. All three network calls, question, submit and winners, run as AsyncTasks that share
 * one progress dialog and one success flag, respBoolean. The worker thread fills the response
 * fields and onPostExecute reads them back to redraw the screen. A banner ad loads at start, and
 * an interstitial is shown on every tenth submission.
 */
package com.valvatro.quizapp2.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatro.quizapp2.R;
import com.valvatro.quizapp2.activities.contact.MenuFragmentContactInfoActivity;
import com.valvatro.quizapp2.activities.contact.SlideoutContactInfoActivity;
import com.valvatro.quizapp2.common.Common;
import com.valvatro.quizapp2.common.Base64EncodingDecoding;
import com.valvatro.quizapp2.managers.WinnerManager;
import com.valvatro.quizapp2.vos.WinnerVO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GoogleApiClient callbacks only log connection failures and suspensions; onConnected does
 * nothing.
 */
public class QuizActivity extends Activity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {
	private ProgressDialog pd;
	/**
	 * Success flag shared by all three tasks: onPreExecute clears it, doInBackground sets it only
	 * after the whole response parses, and onPostExecute branches on it. Any exception leaves it
	 * false, so the error toast shows.
	 */
	private boolean respBoolean = false;
	private String question;
	private String optionA;
	private String optionB;
	private String points;
	private String totalPoints;
	private String answer;
	private String msg;
	/**
	 * Optional server message about the secure-image answer, shown as a long toast when present
	 * and non-empty.
	 */
	private String secureerror;
	/**
	 * Text typed into the secure-image field, read on the UI thread before the submit task starts.
	 */
	private String imageAnswer;
	private EditText imageAnsView;
	private TextView secureTextView;
	/**
	 * Base64 image from the server's optional "image" field; non-empty means the secure-image
	 * widgets are shown.
	 */
	private String imageText;
	private ImageView secureImage;
	private ImageView menuIcon;
	private static final long ONE_MIN = 1000 * 60;
	private static final long INTERVAL = 1000 * 60 * 15;
	private static final long FASTEST_INTERVAL = 0;
	private static final float MINIMUM_ACCURACY = 100.0f;
	private PendingIntent mPendingIntent;
	private Intent mIntentService;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quiz);

		menuIcon = (ImageView) findViewById(R.id.menu_icon);
		menuIcon.setOnClickListener(this);

		// The same field is reused, so after this line it refers to menu_icon1; both icons still
		// route to onClick.
		menuIcon = (ImageView) findViewById(R.id.menu_icon1);
		menuIcon.setOnClickListener(this);

		imageAnsView = (EditText) findViewById(R.id.secureText);
		secureTextView = (TextView) findViewById(R.id.secureTextView);
		secureImage = (ImageView) findViewById(R.id.secureImage);

		// A single non-cancelable dialog is reused by every task, and each task only changes its
		// message before showing it.
		pd = new ProgressDialog(this);
		pd.setTitle("Please wait");
		pd.setMessage("");
		pd.setCancelable(false);
		pd.setIndeterminate(true);

		// Loads the first question straight away; the submit handler relies on the fields this
		// fills.
		getQuestion();

		Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		adView.loadAd(adRequest);

		// The interstitial is requested here so it may already be loaded when showInterstitial
		// checks isLoaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
	}

	@Override
	public void onClick(View v) {
		int width;
		switch (v.getId()) {
		case R.id.menu_icon:
			getWinners();
			break;
		case R.id.menu_icon1:
			// Converts 40 dp to pixels for the slide-out width, e.g. 80 px at a display density of
			// 2.0.
			width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics());
			SlideoutContactInfoActivity.prepare(QuizActivity.this,
					R.id.header_view, width);
			startActivity(new Intent(QuizActivity.this,
					MenuFragmentContactInfoActivity.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.submitButton:
			RadioGroup optionGrp = (RadioGroup) findViewById(R.id.optionsGroup);
			int selectedId = optionGrp.getCheckedRadioButtonId();
			// getCheckedRadioButtonId returns -1 when no option is checked.
			if (selectedId == -1) {
				Toast.makeText(getApplicationContext(),
						"Please select an option.", Toast.LENGTH_SHORT).show();
			} else if (imageAnsView.getVisibility() == View.VISIBLE &&
					imageAnsView.getText().toString()
					.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter secure image numbers.",
						Toast.LENGTH_SHORT).show();
			} else {
				// Maps the checked radio id to "A" or "B"; any other id would leave answer as the
				// empty string.
				answer = "";
				if (selectedId == R.id.optionA) {
					answer = "A";
				} else if (selectedId == R.id.optionB) {
					answer = "B";
				}
				submitQuestion();
				// Counts this submission toward the interstitial even if the submit request later
				// fails.
				showInterstitial();
			}

			break;

		}

	}

	private InterstitialAd interstitial;
	private int adLoadCount = 0;

	// Shows the interstitial ad on every tenth submission
	private void showInterstitial() {
		// The counter goes 1..9 without showing anything; on the 10th call it resets to 0 and
		// shows the ad if it has loaded. If it has not loaded, that turn is skipped until ten more
		// submissions.
		adLoadCount++;
		if (adLoadCount%10 == 0) {
			adLoadCount = 0;
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	/**
	 * Downloads the winners list into WinnerManager, then opens the menu screen only if parsing
	 * succeeded.
	 */
	private void getWinners() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				respBoolean = false;
				pd.setMessage("Getting previous winners...please wait..");
				pd.show();
			}

			protected Void doInBackground(Void... params) {
				try {
					String url1 = Common.WINNER_URL;
					URL url = new URL(url1);
					URLConnection urlConn = url.openConnection();
					urlConn.setConnectTimeout(1000 * 5);
					InputStream is = urlConn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(1000);
					int current = 0;
					// Reads the response one byte at a time into a growable buffer; the initial
					// capacity of 1000 is only a starting size.
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					bis.close();
					is.close();
					// Decodes the bytes with the platform default charset.
					String response = new String(baf.toByteArray());
					ArrayList<WinnerVO> winnerVOs = new ArrayList<WinnerVO>();
					JSONArray jsonArray = new JSONArray(response);
					// Takes at most seven entries and stops at the first null one;
					// JSONArray.isNull also returns true past the end, so shorter arrays end the
					// loop cleanly.
					for (int i = 0; i < 7; i++) {
						if (!jsonArray.isNull(i)) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							WinnerVO winnerVO = new WinnerVO();
							winnerVO.setName(jsonObject.getString("name"));
							winnerVO.setDate(jsonObject.getString("date"));
							winnerVO.setPoints(jsonObject.getInt("points"));
							winnerVOs.add(winnerVO);
						} else {
							break;
						}

					}
					// The manager is updated before respBoolean is set, so the menu screen opened
					// in onPostExecute sees the new list.
					WinnerManager.getWinnerManager().setWinnerVOs(winnerVOs);
					respBoolean = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onProgressUpdate(Void... unused) {
			}

			protected void onPostExecute(Void resp) {
				// Dismiss is wrapped because the dialog's window may no longer be attached when
				// the task finishes.
				try {
					pd.dismiss();
				} catch (Exception ex) {

				}
				if (respBoolean) {
					int width = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
									.getDisplayMetrics());
					SlideoutContactInfoActivity.prepare(QuizActivity.this,
							R.id.header_view, width);
					startActivity(new Intent(QuizActivity.this,
							MenuFragmentActivity.class));
					overridePendingTransition(0, 0);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"An error occurred getting winners. Please try again later.",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		task.execute((Void[]) null);
	}

	/**
	 * Fetches the current question for this device and shows it along with the points and any
	 * server messages.
	 */
	private void getQuestion() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				respBoolean = false;
				pd.setMessage("Getting question...please wait..");
				pd.show();
			}

			protected Void doInBackground(Void... params) {
				try {
					String url1 = Common.START_URL;
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					String email = sharedPreferences.getString("email", "");
					String regId = sharedPreferences.getString(
							"registration_id", "");
					// Placeholders are swapped with URL-encoded values. URLEncoder output contains
					// no '$' or '\', so replaceAll treats the replacement as plain text, and '<'
					// and '>' are literal in the pattern. An empty preference gives an empty
					// parameter.
					url1 = url1.replaceAll("<EMAIL>",
							URLEncoder.encode(email, "utf-8"));
					url1 = url1.replaceAll("<REGID>",
							URLEncoder.encode(regId, "utf-8"));
					String deviceId = sharedPreferences.getString("deviceId",
							"");
					url1 = url1.replaceAll("<DEVICEID>",
							URLEncoder.encode(deviceId, "utf-8"));
					String imei = sharedPreferences.getString("imei", "");
					url1 = url1.replaceAll("<IMEI>",
							URLEncoder.encode(imei, "utf-8"));

					// Build fields are checked for null because URLEncoder.encode cannot take a
					// null string.
					url1 = url1.replaceAll(
							"<MANUFACTURER>",
							Build.MANUFACTURER == null ? "" : URLEncoder
									.encode(Build.MANUFACTURER, "utf-8"));
					url1 = url1.replaceAll(
							"<PRODUCT>",
							Build.PRODUCT == null ? "" : URLEncoder.encode(
									Build.PRODUCT, "utf-8"));
					url1 = url1.replaceAll(
							"<MODEL>",
							Build.MODEL == null ? "" : URLEncoder.encode(
									Build.MODEL, "utf-8"));

					URL url = new URL(url1);
					URLConnection urlConn = url.openConnection();
					urlConn.setConnectTimeout(1000 * 5);
					InputStream is = urlConn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(1000);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					bis.close();
					is.close();
					String response = new String(baf.toByteArray());
					// A missing required key such as "question" throws, so respBoolean stays false
					// and none of the fields are trusted.
					JSONObject jsonObject = new JSONObject(response);

					question = jsonObject.getString("question");
					optionA = jsonObject.getString("optionA");
					optionB = jsonObject.getString("optionB");
					points = jsonObject.getString("points");
					totalPoints = jsonObject.getString("totalpoints");
					// Clears msg and secureerror so that messages from an earlier response are not
					// toasted again.
					msg = null;
					secureerror = null;
					if (jsonObject.has("msg")) {
						msg = jsonObject.getString("msg");
					}
					if (jsonObject.has("secureerror")) {
						secureerror = jsonObject.getString("secureerror");
					}
					if (jsonObject.has("image")) {
						imageText = jsonObject.getString("image");
					}

					respBoolean = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onProgressUpdate(Void... unused) {
			}

			protected void onPostExecute(Void resp) {
				try {
					pd.dismiss();
				} catch (Exception ex) {

				}
				// Toasts and view updates run here on the UI thread, reading the fields the worker
				// thread filled.
				if (respBoolean) {
					if (msg != null && !msg.equals("")) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_LONG).show();
					}
					if (secureerror != null && !secureerror.equals("")) {
						Toast.makeText(getApplicationContext(), secureerror,
								Toast.LENGTH_LONG).show();
					}
					if (imageText != null && !imageText.equals("")) {
						// The Base64 string is decoded to raw bytes and then to a Bitmap for the
						// secure image view.
						byte[] rawImageBytes = Base64EncodingDecoding.decode(
								imageText);
						Bitmap bmp = BitmapFactory.decodeByteArray(
								rawImageBytes, 0, rawImageBytes.length);
						secureImage.setImageBitmap(bmp);
						secureImage.setVisibility(View.VISIBLE);
						secureTextView.setVisibility(View.VISIBLE);
						imageAnsView.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE keeps the layout space, so the question views do not shift
						// when the image comes and goes.
						secureImage.setVisibility(View.INVISIBLE);
						secureTextView.setVisibility(View.INVISIBLE);
						imageAnsView.setVisibility(View.INVISIBLE);
					}

					TextView questionView = (TextView) findViewById(R.id.question);
					questionView.setText("Question: " + question);
					RadioButton optionAView = (RadioButton) findViewById(R.id.optionA);
					optionAView.setText(optionA);
					RadioButton optionBView = (RadioButton) findViewById(R.id.optionB);
					optionBView.setText(optionB);
					TextView pointsView = (TextView) findViewById(R.id.points);
					pointsView.setText("Your Todays's Points: " + points);
					// Empty or null point strings count as 0; a non-numeric value would make
					// parseInt throw on the UI thread.
					int pointsInt = 0;
					if (points != null && !points.equals("")) {
						pointsInt = Integer.parseInt(points);
					}
					int totalPointsInt = 0;
					if (totalPoints != null && !totalPoints.equals("")) {
						totalPointsInt = Integer.parseInt(totalPoints);
					}
					TextView totalPointsView = (TextView) findViewById(R.id.totalpoints);
					// The day's highest score is shown only when it is above the user's points,
					// e.g. points 5 and totalpoints 12 show "12", while 12 and 12 hide the line.
					if (pointsInt < totalPointsInt) {
						totalPointsView.setText("Today's Highest Points: "
								+ totalPoints);
						totalPointsView.setVisibility(View.VISIBLE);
					} else {
						totalPointsView.setVisibility(View.INVISIBLE);
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"An error occurred getting question. Please try again by restarting app.",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		task.execute((Void[]) null);
	}

	/**
	 * Sends the selected answer and returns the next question, which is rendered the same way
	 * getQuestion renders it.
	 */
	private void submitQuestion() {
		// Read here because views should be touched only on the UI thread, not inside
		// doInBackground.
		imageAnswer = imageAnsView.getText().toString();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				respBoolean = false;
				pd.setMessage("Submitting question...please wait..");
				pd.show();
			}

			protected Void doInBackground(Void... params) {
				try {
					String url1 = Common.SUBMIT_QUESTION;
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					String email = sharedPreferences.getString("email", "");
					url1 = url1.replaceAll("<EMAIL>",
							URLEncoder.encode(email, "utf-8"));
					// answer is already "A" or "B" from onClick; it is encoded like the other
					// values.
					url1 = url1.replaceAll("<CONTENT>",
							URLEncoder.encode(answer, "utf-8"));

					if (imageAnswer != null && !imageAnsView.equals("")) {
						url1 = url1.replaceAll("<IMAGEANSWER>",
								URLEncoder.encode(imageAnswer, "utf-8"));
					}
					String deviceId = sharedPreferences.getString("deviceId",
							"");
					url1 = url1.replaceAll("<DEVICEID>",
							URLEncoder.encode(deviceId, "utf-8"));
					String imei = sharedPreferences.getString("imei", "");
					url1 = url1.replaceAll("<IMEI>",
							URLEncoder.encode(imei, "utf-8"));
					URL url = new URL(url1);
					URLConnection urlConn = url.openConnection();
					urlConn.setConnectTimeout(1000 * 5);
					InputStream is = urlConn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(1000);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}

					bis.close();
					is.close();
					String response = new String(baf.toByteArray());

					JSONObject jsonObject = new JSONObject(response);

					question = jsonObject.getString("question");
					optionA = jsonObject.getString("optionA");
					optionB = jsonObject.getString("optionB");
					points = jsonObject.getString("points");
					totalPoints = jsonObject.getString("totalpoints");
					msg = null;
					secureerror = null;
					// Unlike getQuestion, this clears imageText first, so a response without
					// "image" hides the secure-image widgets.
					imageText = null;
					if (jsonObject.has("msg")) {
						msg = jsonObject.getString("msg");
					}
					if (jsonObject.has("secureerror")) {
						secureerror = jsonObject.getString("secureerror");
					}
					if (jsonObject.has("image")) {
						imageText = jsonObject.getString("image");
					}

					respBoolean = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onProgressUpdate(Void... unused) {
			}

			protected void onPostExecute(Void resp) {
				try {
					pd.dismiss();
				} catch (Exception e) {

				}
				if (respBoolean) {
					if (msg != null && !msg.equals("")) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_LONG).show();
					}
					if (secureerror != null && !secureerror.equals("")) {
						Toast.makeText(getApplicationContext(), secureerror,
								Toast.LENGTH_LONG).show();
					}
					if (imageText != null && !imageText.equals("")) {
						byte[] rawImageBytes = Base64EncodingDecoding.decode(
								imageText);
						Bitmap bmp = BitmapFactory.decodeByteArray(
								rawImageBytes, 0, rawImageBytes.length);
						System.out.println("BMP::" + bmp
								+ rawImageBytes.length);
						secureImage.setImageBitmap(bmp);
						secureImage.setVisibility(View.VISIBLE);
						secureTextView.setVisibility(View.VISIBLE);
						imageAnsView.setVisibility(View.VISIBLE);
						// Clears the previous entry so the new image starts with an empty answer
						// field.
						imageAnsView.setText("");
					} else {
						secureImage.setVisibility(View.INVISIBLE);
						secureTextView.setVisibility(View.INVISIBLE);
						imageAnsView.setVisibility(View.INVISIBLE);
					}

					TextView questionView = (TextView) findViewById(R.id.question);
					questionView.setText("Question: " + question);
					RadioButton optionAView = (RadioButton) findViewById(R.id.optionA);
					optionAView.setText(optionA);
					RadioButton optionBView = (RadioButton) findViewById(R.id.optionB);
					optionBView.setText(optionB);
					TextView pointsView = (TextView) findViewById(R.id.points);
					pointsView.setText("Your Todays's Points: " + points);
					int pointsInt = 0;
					if (points != null && !points.equals("")) {
						pointsInt = Integer.parseInt(points);
					}
					int totalPointsInt = 0;
					if (totalPoints != null && !totalPoints.equals("")) {
						totalPointsInt = Integer.parseInt(totalPoints);
					}
					TextView totalPointsView = (TextView) findViewById(R.id.totalpoints);
					if (pointsInt < totalPointsInt) {
						totalPointsView.setText("Today's Highest Points: "
								+ totalPoints);
						totalPointsView.setVisibility(View.VISIBLE);
					} else {
						totalPointsView.setVisibility(View.INVISIBLE);
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"An error occurred while submitting. Please try again.",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		task.execute((Void[]) null);
	}

		/*
		 * Called when the Activity becomes visible.
		 */
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onConnected(Bundle dataBundle) {
		}

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			// The GoogleApiClient callbacks only log; they do not change the quiz state.
			Log.d(getClass().getName(), "onConnectionFailed");
		}

		@Override
		public void onConnectionSuspended(int i) {
			Log.d(getClass().getName(), "onConnectionSuspended:" + i);
		}

		@Override
		protected void onDestroy() {
			
			super.onDestroy();
		}

}
