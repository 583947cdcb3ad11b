/*
 * Stand-in for Google Play services, which no package registry reached here
 * serves: just the members this app calls, with no network and no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: loading only marks it loaded, showing only logs it. */
public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Marks loaded at once, unlike Play services, which load in the background and report loaded
	 * only when an ad arrives.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "shown: " + adUnitId);
	}
}
