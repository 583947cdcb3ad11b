/*
 * Collects a name, an email and a 10-digit mobile number, sends them with stored device values to
 * a registration URL on a background task, and then moves on to the quiz screen. Both the skip
 * button and a successful registration launch QuizActivity for a result, and onActivityResult
 * finishes this screen when that returns. onClick fills the name, email and mobile fields before
 * the task starts, and the background thread reads them. respBoolean carries the server's answer
 * from doInBackground to onPostExecute.
 */
package com.valvatro.quizapp2.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvatro.quizapp2.R;
import com.valvatro.quizapp2.common.Common;
import com.google.android.gms.location.LocationRequest;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class RegisterActivity extends Activity implements View.OnClickListener{

private EditText nameView,emailView,mobileView;
private String name,email,mobile;
/**
 * Written by doInBackground when the server body is exactly "OK", and read in onPostExecute to
 * choose between saving and an error toast.
 */
private boolean respBoolean=false;

private ProgressDialog pd;
private LocationRequest mLocationRequest;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.register);

pd=new ProgressDialog(this);
pd.setTitle("Please wait");
pd.setMessage("Submitting registration details...");
// Not cancelable, so the user cannot dismiss it while the request runs; only onPostExecute
// dismisses it.
pd.setCancelable(false);
pd.setIndeterminate(true);

Button skip=(Button)findViewById(R.id.skip);
skip.setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {
startNextActivity();
}
});

Button register=(Button)findViewById(R.id.register);
register.setOnClickListener(this);

nameView=(EditText)findViewById(R.id.name);
mobileView=(EditText)findViewById(R.id.mobile);
emailView=(EditText)findViewById(R.id.email);
}

@Override
public void onActivityResult(int requestCode, int resultCode,Intent data)
{
// Any result from the quiz screen closes this activity, whatever the request or result code.
finish();
}

private void startNextActivity(){
Intent intent=new Intent("com.valvatro.quizapp2.activities.QuizActivity");
// The request code 2 has no effect here, because onActivityResult ignores it.
startActivityForResult(intent, 2);
}

@Override
public void onClick(View v) {
switch (v.getId()){
case R.id.register:
name=nameView.getText().toString();
email=emailView.getText().toString();
// Checks run in order: name, email, then mobile. The first failing check shows a toast and leaves
// the switch through break.
if(name.equals("")){
Toast.makeText(this, "Please enter name.", Toast.LENGTH_SHORT).show();
break;
}
if(email.equals("")){
Toast.makeText(this, "Please enter email.", Toast.LENGTH_SHORT).show();
break;
}
mobile=mobileView.getText().toString();
if(mobile.equals("")){
Toast.makeText(this, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
break;
}
// Only the length is checked, so "98765 4321", with a space, has 10 characters and passes.
if(mobile.length()!=10){
Toast.makeText(this,"Please enter 10 digit mobile number.",Toast.LENGTH_SHORT).show();
break;
}
submitRegistrationDetails();
break;
}
}

private void submitRegistrationDetails(){
AsyncTask<Void,Void,Void> task=new AsyncTask<Void,Void,Void>(){

@Override
protected void onPreExecute() {
pd.show();
}

@Override
protected Void doInBackground(Void... params) {
try{
String url=Common.REGISTER_URL;
// URLEncoder output has no $ or \ characters, so replaceAll inserts each encoded value as it is.
url=url.replaceAll("<NAME>", URLEncoder.encode(name,"utf-8"));
url=url.replaceAll("<MOBILE>", URLEncoder.encode(mobile,"utf-8"));
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
// The "email" preference holds the id that TnCActivity generated, not the typed email, and it
// fills <UNIQUEID>. It is "" if nothing was stored.
String reguuid=prefs.getString("email", "");
url=url.replaceAll("<UNIQUEID>", URLEncoder.encode(reguuid,"utf-8"));
url=url.replaceAll("<EMAIL>", URLEncoder.encode(email,"utf-8"));
String deviceId=prefs.getString("deviceId", "");
url=url.replaceAll("<DEVICEID>", URLEncoder.encode(deviceId,"utf-8"));
String imei=prefs.getString("imei", "");
url=url.replaceAll("<IMEI>", URLEncoder.encode(imei,"utf-8"));
// No location is sent from this screen, so either placeholder, matched by the regex alternation,
// is removed.
url=url.replaceAll("<LATITUDE>|<LONGITUDE>", "");

URL url1=new URL(url);
URLConnection urlConn= url1.openConnection();
// Only connecting is limited to 5 seconds; no read timeout is set.
urlConn.setConnectTimeout(5000);
InputStream is=urlConn.getInputStream();
BufferedInputStream bis=new BufferedInputStream(is);
ByteArrayBuffer baf=new ByteArrayBuffer(1000);
int current=0;
while((current=bis.read())!=-1){
baf.append((byte)current);
}
bis.close();
is.close();
// The bytes are decoded with the platform default charset and compared exactly, so a body of "OK"
// followed by a newline does not count as success.
String response=new String(baf.toByteArray());
if(response.equals("OK")){
respBoolean=true;
}
}
catch (Exception e) {
// Any failure, such as a malformed URL or a network error, is logged and leaves respBoolean
// unchanged.
e.printStackTrace();
}
return null;
}

@Override
protected void onProgressUpdate(Void... values) {}

@Override
protected void onPostExecute(Void result) {
pd.dismiss();
if(respBoolean){
//Save the details and start the next activity
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
SharedPreferences.Editor editor=prefs.edit();
editor.putString("name",name);
editor.putString("mobile",mobile);
// The typed email goes under "email1" because "email" already holds the generated id.
editor.putString("email1",email);
editor.commit();
Toast.makeText(getApplicationContext(),"Registration successful..",Toast.LENGTH_SHORT).show();
startNextActivity();
}
else{
Toast.makeText(getApplicationContext(),"An error occurred. Please try again.",Toast.LENGTH_SHORT).show();
}
}
};
task.execute((Void[])null);
}

/**
 * Returns the first non-null last-known fix, in the order the providers are listed, or null if
 * none has one. With enabledOnly set, only enabled providers are asked. No new fix is requested.
 */
public Location getLastLocation(Context context,boolean enabledOnly)
{
LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
Location result=null;
List<String> providers=locationManager.getProviders(enabledOnly);
for(String aProvider:providers)
{
Location lastKnown=locationManager.getLastKnownLocation(aProvider);
if(lastKnown!=null)
{
result=lastKnown;
break;
}
}
return result;
}

@Override
protected void onStop() {
super.onStop();
}

}
