package com.google.android.gms.common.api;

/** Stand-in for Google Play services: an access scope. */
public class Scope {
	public final String name;

	public Scope(String name) {
		this.name = name;
	}
}
