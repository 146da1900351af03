// Stand-in for Google Play services' ConnectionResult; not the real SDK.
package com.google.android.gms.common;

public class ConnectionResult {
}
