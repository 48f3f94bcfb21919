package com.facebook.model;

/** Stand-in for the Facebook SDK 3.x (not served by Maven Central): the signed-in user's profile. */
public interface GraphUser {
	String getId();

	String getName();

	String getBirthday();

	/** Another profile field by name ("email", "gender"), or null. */
	Object getProperty(String name);
}
