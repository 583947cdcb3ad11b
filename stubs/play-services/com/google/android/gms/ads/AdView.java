/*
 * Stand-in for Google Play services, which no package registry reached here
 * serves: just the members this app calls, with no network and no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place on the screen; it shows no ad. */
public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only keeps the request; unlike Play services, no ad is fetched or shown.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
