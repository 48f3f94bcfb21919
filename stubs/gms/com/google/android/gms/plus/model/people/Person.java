package com.google.android.gms.plus.model.people;

/** Stand-in for Google Play services: a Google+ profile. Gender 0 is male, 1 female. */
public class Person {
	private final String id;
	private final String displayName;
	private final int gender;
	private final String birthday;
	private final String imageUrl;

	public Person(String id, String displayName, int gender, String birthday, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Google Play services gives this as getImage().getUrl(); the stub flattens it.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
}
