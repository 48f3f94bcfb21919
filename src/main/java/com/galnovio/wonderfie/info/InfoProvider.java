/*
 * A lazily made single instance whose prefix is the member's mem_seq, read anew on each call so it
 * follows sign-in and sign-out.
 */
package com.galnovio.wonderfie.info;

import com.galnovio.wonderfie.member.MemberManager;

/** Per-member prefix of locally kept keys. */
public final class InfoProvider {
	private static InfoProvider instance;

	public static synchronized InfoProvider getInstance() {
		if (instance == null) {
			instance = new InfoProvider();
		}
		return instance;
	}

	public String getKeyPrefix() {
		return MemberManager.getInstance().getMemSeq();
	}
}
