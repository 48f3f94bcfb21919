package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for Google Play services' Google+ API: its options, the signed-in person and account name. */
public final class Plus {
	public static final Api API = new Api();
	/** The profile scope. */
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("profile");

	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	/** The API's options. */
	public static final class PlusOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.getPerson();
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}
}
