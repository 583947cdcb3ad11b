/*
 * Lets the user edit saved contact details. The form is prefilled from the "name", "mobile" and
 * "email1" preferences and validated like registration. The values are then sent to an update URL
 * with device values and the last known location, and saved back when the server replies "OK".
 * onCreate captures mActivity once, and the dialog, preferences, toasts and location lookup all
 * use it. onClick sets the name, email and mobile fields, which the background task then reads.
 */
package com.valvatro.quizapp2.activities.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MenuFragmentContactInfo extends Fragment implements View.OnClickListener{

View registerView;
private EditText nameView,emailView,mobileView;
private String name,email,mobile;
private boolean respBoolean=false;

private Location location;
Activity mActivity;
LayoutInflater inflater;
private ProgressDialog pd;
private LocationRequest mLocationRequest;

@Override
public void onAttach(Activity activity) {
super.onAttach(activity);
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
try{
// The host activity is stored here so later callbacks and the background thread can use it without
// calling getActivity again.
mActivity=getActivity();
inflater=mActivity.getLayoutInflater();
}catch (Exception e) {e.printStackTrace();}

pd=new ProgressDialog(mActivity);
pd.setTitle("Please wait");
pd.setMessage("Updating registration details...Please wait...");
pd.setCancelable(false);
pd.setIndeterminate(true);

mLocationRequest=LocationRequest.create();
mLocationRequest.setInterval(50000);
mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
mLocationRequest.setFastestInterval(5000);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
// With no container the fragment is not placed in a layout, so no view is built.
if (container == null) {
return null;
}
registerView=inflater.inflate(R.layout.register1,container,false);

// These keys are written only by a successful registration or update; before that the fields start
// empty.
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
String name=prefs.getString("name","");
String mobile=prefs.getString("mobile","");
String email=prefs.getString("email1","");

nameView=(EditText)registerView.findViewById(R.id.name1);
mobileView=(EditText)registerView.findViewById(R.id.mobile1);
emailView=(EditText)registerView.findViewById(R.id.email1);

((EditText)registerView.findViewById(R.id.name1)).setText(name);
((EditText)registerView.findViewById(R.id.mobile1)).setText(mobile);
((EditText)registerView.findViewById(R.id.email1)).setText(email);

Button update=(Button)registerView.findViewById(R.id.registerupdate);
update.setOnClickListener(this);

return registerView;
}

@Override
public void onClick(View v) {
switch (v.getId()){
case R.id.registerupdate:
name=nameView.getText().toString();
email=emailView.getText().toString();
// Same order as registration: the first empty name, email or mobile, or a mobile whose length is
// not 10, shows a toast and stops.
if(name.equals("")){
Toast.makeText(mActivity, "Please enter name.", Toast.LENGTH_SHORT).show();
break;
}
if(email.equals("")){
Toast.makeText(mActivity, "Please enter email.", Toast.LENGTH_SHORT).show();
break;
}
mobile=mobileView.getText().toString();
if(mobile.equals("")){
Toast.makeText(mActivity, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
break;
}
if(mobile.length()!=10){
Toast.makeText(mActivity,"Please enter 10 digit mobile number.",Toast.LENGTH_SHORT).show();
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
// Reset on every submission so an earlier success cannot turn a failed request into "Update
// successful".
respBoolean=false;
pd.show();
}

@Override
protected Void doInBackground(Void... params) {
try{
// A failure here is logged and leaves the field's previous value; a null result means no provider
// had a fix.
location=getLastLocation(mActivity,true);
}catch (Exception e) {e.printStackTrace();}
try{
String url=Common.UPDATE_URL;
url=url.replaceAll("<NAME>", URLEncoder.encode(name,"utf-8"));
url=url.replaceAll("<MOBILE>", URLEncoder.encode(mobile,"utf-8"));
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
String reguuid=prefs.getString("email", "");
url=url.replaceAll("<UNIQUEID>", URLEncoder.encode(reguuid,"utf-8"));
url=url.replaceAll("<EMAIL>", URLEncoder.encode(email,"utf-8"));
String deviceId=prefs.getString("deviceId", "");
url=url.replaceAll("<DEVICEID>", URLEncoder.encode(deviceId,"utf-8"));
String imei=prefs.getString("imei", "");
url=url.replaceAll("<IMEI>", URLEncoder.encode(imei,"utf-8"));
// With a fix, each coordinate is formatted by String.valueOf, so a latitude of 12.5 is sent as
// "12.5".
if(location!=null){
url=url.replaceAll("<LATITUDE>", URLEncoder.encode(String.valueOf(location.getLatitude()), "utf-8"));
url=url.replaceAll("<LONGITUDE>", URLEncoder.encode(String.valueOf(location.getLongitude()), "utf-8"));
}
// Clears whichever placeholders remain, which is both of them when there was no fix.
url=url.replaceAll("<LATITUDE>|<LONGITUDE>", "");

URL url1=new URL(url);
URLConnection urlConn= url1.openConnection();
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
String response=new String(baf.toByteArray());
// Exact match only; any other body, or an exception above, leaves respBoolean false.
if(response.equals("OK")){
respBoolean=true;
}
}
catch (Exception e) {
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
// Saves under the same keys onCreateView reads, so the form shows the new values the next time it
// is built.
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(mActivity);
SharedPreferences.Editor editor=prefs.edit();
editor.putString("name",name);
editor.putString("mobile",mobile);
editor.putString("email1",email);
editor.commit();
Toast.makeText(mActivity.getApplicationContext(),"Update successful..",Toast.LENGTH_SHORT).show();
}
else{
Toast.makeText(mActivity.getApplicationContext(),"An error occurred. Please try again.",Toast.LENGTH_SHORT).show();
}
}
};
task.execute((Void[])null);
}

/**
 * Returns the first non-null last-known fix in provider order, or null. It does not request a new
 * fix.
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

}
