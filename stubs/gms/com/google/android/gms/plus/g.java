package com.google.android.gms.plus;

/** Stand-in for Google Play services: the Plus API's options builder; a() builds them. */
public class g {
	public Object a() {
		return this;
	}
}
