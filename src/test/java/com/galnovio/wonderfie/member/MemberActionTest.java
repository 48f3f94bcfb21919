/*
 * Robolectric tests of the member account calls against the AppServer the tests start. These go
 * through MemberAction.handle, with a numeric action id and an ActionParams payload, and through
 * the static MemberApi calls, with MemberManager holding the login state. register() runs before
 * each test and creates a fresh account, so every test starts logged in under its own e-mail.
 */
package com.galnovio.wonderfie.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.member.action.MemberAction;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.util.ConfigReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** The member's account through MemberAction and MemberApi, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberActionTest {
	private MemberAction action;
	private String email;

	@Before
	public void register() {
		// The Domain url setting is pointed at the server just started, and only then is
		// GatewayRequest's gateway cleared, before any member call is made.
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		GatewayRequest.getInstance().clearGateway();
		action = new MemberAction(Robolectric.buildActivity(Activity.class).setup().get());
		// nanoTime gives each run an address not used before, so registrations on the shared
		// server do not collide.
		email = "m" + System.nanoTime() + "@example.com";
		Bundle bundle = new Bundle();
		bundle.putString("name", "Mia");
		bundle.putString("passwd", "secret1");
		bundle.putString("email", email);
		// Name, password and e-mail under this id must succeed and leave MemberManager logged in,
		// with the e-mail as user id.
		assertFalse(run(2014111802, bundle).hasError());
		assertTrue(MemberManager.getInstance().isLoggedIn());
		assertEquals(email, MemberManager.getInstance().getUserId());
	}

	private ApiResult run(int id, Object value) {
		return action.handle(id, new ActionParams(value));
	}

	private ApiResult login(String password) {
		Bundle bundle = new Bundle();
		bundle.putString("userid", email);
		bundle.putString("passwd", password);
		return run(2014111801, bundle);
	}

	private static void signOut() throws Exception {
		MemberApi.signOut();
		AppHost.waitFor(() -> !MemberManager.getInstance().isLoggedIn());
	}

	@Test
	public void signOutEndsTheServerSession() throws Exception {
		String session = MemberManager.getInstance().getLoginInfo();
		signOut();
		assertFalse(MemberManager.getInstance().isLoggedIn());
		// The old session is written back into the cache after sign-out, so getMemberInfo sends a
		// session that has ended. The server must reject it, and the failed call must not log the
		// member back in.
		MemberManager.getInstance().saveCache(MemberManager.USER_KEY, "{\"logininfo\":\"" + session + "\"}");
		assertTrue(MemberApi.getMemberInfo().hasError());
		assertFalse(MemberManager.getInstance().isLoggedIn());
	}

	@Test
	public void changePassword() {
		Bundle bundle = new Bundle();
		bundle.putString("old", "wrong");
		bundle.putString("newpwd", "secret2");
		assertEquals("The current password is wrong.", run(2014111804, bundle).getMessage());
		bundle.putString("old", "secret1");
		assertFalse(run(2014111804, bundle).hasError());
		// Logging out first makes the login below go through with the new password.
		MemberManager.getInstance().logout();
		assertFalse(login("secret2").hasError());
	}

	@Test
	public void passwordLookupAndInfoRefresh() throws Exception {
		assertFalse(run(2014122501, email).hasError());
		// The newest mail in the server's outbox must mention the address, and an unknown address
		// must return an error.
		assertTrue(AppServer.get().getOutbox().get(AppServer.get().getOutbox().size() - 1).contains(email));
		assertTrue(run(2014122501, "none@example.com").hasError());
		AppServer.get().getMember(email).put("name", "Changed elsewhere");
		assertFalse(MemberApi.getMemberInfo().hasError());
		assertEquals("Changed elsewhere", MemberManager.getInstance().getString("name"));
	}
}
