// Stand-in for Google Play services' Api; not the real SDK. O is the type of the options the API
// is added with.
package com.google.android.gms.common.api;

public class Api<O> {
}
