/*
 * Shows the terms screen. Declining warns in a dialog and then finishes. Accepting records the
 * acceptance, creates an id and stores device identifiers on first acceptance, then opens
 * RegisterActivity for a result and finishes when it returns.
 */
package com.valvatro.quizapp2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.valvatro.quizapp2.R;

import java.util.Random;

public class TnCActivity extends Activity{

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.tnc);

Button decline=(Button)findViewById(R.id.decline);
decline.setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {
AlertDialog alertDialog=new AlertDialog.Builder(TnCActivity.this).create();
alertDialog.setTitle("Warning");
alertDialog.setMessage("If you decline the T&C you will not be able to play & win Rs 100 Recharge.");
alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
// OK is the only choice, and it closes the terms screen.
finish();
}
});
alertDialog.show();
}
});

Button accept=(Button)findViewById(R.id.accept);
accept.setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {

SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(TnCActivity.this);
SharedPreferences.Editor editor=prefs.edit();
// Acceptance is committed before the id setup, so it stays saved even if what follows fails.
editor.putBoolean("tnc", true);
editor.commit();

String email=prefs.getString("email", "");
// An empty "email" marks a first acceptance; later acceptances keep the stored id and device
// values.
if(email.equals("")){
String email1=String.valueOf(System.currentTimeMillis());
Random r=new Random();
// nextInt(999) appends 0 to 998 to the millisecond count, so "12345" with 42 gives "1234542".
email1=email1+r.nextInt(999);
try{
// Each lookup has its own try, so a failing telephony lookup does not stop the id from being
// saved. A null value leaves its key absent, and it is later read as "".
String deviceId=Settings.Secure.getString(getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);
if(deviceId!=null){
editor.putString("deviceId", deviceId);
}
}
catch (Exception e) {}
try{
TelephonyManager telephonyManager=(TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
String imei=telephonyManager.getDeviceId();
if(imei!=null){
editor.putString("imei", imei);
}
}
catch (Exception e) {}
editor.putString("email",email1);
editor.commit();
}
Intent intent=new Intent("com.valvatro.quizapp2.activities.RegisterActivity");
startActivityForResult(intent, 2);
}
});

}

@Override
public void onActivityResult(int requestCode, int resultCode,Intent data)
{
// Closes whenever RegisterActivity returns.
finish();
}

}
