/*
 * Stand-in for Google Play services, which no package registry reached here
 * serves: just the members this app calls, with no network and no ads.
 */
package com.google.android.gms.common;

/**
 * Empty here; the Play services class carries an error code.
 */
public final class ConnectionResult {
}
