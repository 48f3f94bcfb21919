package com.google.android.gms.common.api;

/** Stand-in for Google Play services: an API a client can use. */
public class Api {
}
