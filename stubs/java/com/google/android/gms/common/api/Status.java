// Stand-in for Google Play services' Status: the result of a sign-out.
package com.google.android.gms.common.api;

public class Status {
}
