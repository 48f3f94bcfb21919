/*
 * Robolectric tests of signed gateway calls against the local AppServer. Before each test, the
 * Domain url config points at the server's /gateway path, the server is set to hand itself out as
 * the app server, and the cached gateway is cleared so the next request asks the locator afresh.
 * Tests then move the app server to a closed port or change the Token config to drive the failure
 * paths. The after-step resets the token and the app server and clears the gateway again, so each
 * test starts from the same state.
 */
package com.galnovio.wonderfie.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.util.ConfigReader;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** Signed gateway calls against the stand-in server: RetCode branches, signing, fail-over. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRequestTest {
	/**
	 * The running AppServer, kept so that restore() can point it back at itself.
	 */
	private AppServer server;

	@Before
	public void pointAtServer() {
		// start() yields the server's base URL, and the locator is reached at its /gateway path.
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		server = AppServer.get();
		server.setAppServer(server.getBaseUrl().substring(7));
		// Clearing forces the next request to ask the locator, which then hands out the app server
		// set just above.
		GatewayRequest.getInstance().clearGateway();
	}

	@After
	public void restore() {
		ConfigReader.setValue("Token", "token", "wf2014");
		server.setAppServer(server.getBaseUrl().substring(7));
		GatewayRequest.getInstance().clearGateway();
	}

	/**
	 * Returns a loopback host:port where nothing listens. Binding port 0 picks a free port, and
	 * closing the socket leaves that port unused, so connections to it fail.
	 */
	private static String deadHost() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return "127.0.0.1:" + port;
	}

	@Test
	public void retCodeBranches() throws Exception {
		// 1: data kept, InformTick stored
		ApiResult ok = ResponseParser.parseResponse(new GatewayRequest("", "getConfig", false, true));
		assertFalse(ok.hasError());
		assertTrue(((JSONObject) ok.getData()).has("Loading"));
		// 0: the server's message
		ApiResult wrong = MemberApi.login("nobody@example.com", "x");
		assertTrue(wrong.hasError());
		assertEquals("Wrong e-mail address or password.", wrong.getMessage());
		// 997: unknown call
		assertTrue(ResponseParser.parseResponse(new GatewayRequest("mem", "nosuch")).hasError());
		// 999: a stale session logs the member out
		MemberManager.getInstance().saveCache(MemberManager.USER_KEY,
				"{\"logininfo\":\"stale\",\"meminfo\":{\"userid\":\"a@b.cd\"}}");
		// The cached login entry alone makes isLoggedIn true, so the failing getMemberInfo call is
		// what must clear it.
		assertTrue(MemberManager.getInstance().isLoggedIn());
		assertTrue(MemberApi.getMemberInfo().hasError());
		assertFalse(MemberManager.getInstance().isLoggedIn());
		// server down: the network-error message
		server.setAppServer(deadHost());
		// The cached gateway still names the live server, so it is cleared for the dead host to
		// take effect.
		GatewayRequest.getInstance().clearGateway();
		assertEquals(WFApp.getInstance().getString(R.string.network_error),
				MemberApi.login("nobody@example.com", "x").getMessage());
	}

	@Test
	public void signing() throws Exception {
		// With the configured token the signature is accepted. Changing the token makes the server
		// reject the very same call.
		assertFalse(ResponseParser.parseResponse(new GatewayRequest("", "getConfig", false, true)).hasError());
		ConfigReader.setValue("Token", "token", "another");
		assertTrue(ResponseParser.parseResponse(new GatewayRequest("", "getConfig", false, true)).hasError());
		ConfigReader.setValue("Token", "token", "");
		// With an empty token, the request is executed directly and its own failed flag is checked
		// instead of a parsed result.
		GatewayRequest unsigned = new GatewayRequest("", "getConfig", false, true);
		unsigned.execute();
		assertTrue(unsigned.isFailed());
	}

	@Test
	public void asksTheLocatorAgainAfterFiveFailures() throws Exception {
		// A first working call, so a gateway is cached before the failures start.
		assertFalse(ResponseParser.parseResponse(new GatewayRequest("", "getConfig")).hasError());
		server.setAppServer(deadHost());
		GatewayRequest.getInstance().clearGateway();
		// Five calls fail. From the third call on, the locator hands out the live server again,
		// yet the calls keep failing because the cached gateway still names the dead host. Only
		// after the fifth failure does the client ask the locator again, so the next call reaches
		// the live server.
		for (int i = 0; i < 5; i++) {
			if (i == 2) {
				server.setAppServer(server.getBaseUrl().substring(7));
			}
			assertTrue(ResponseParser.parseResponse(new GatewayRequest("", "getConfig")).hasError());
		}
		assertFalse(ResponseParser.parseResponse(new GatewayRequest("", "getConfig")).hasError());
		// the locator is down too when the fifth failure asks it: a later request asks it again
		server.setAppServer(deadHost());
		GatewayRequest.getInstance().clearGateway();
		for (int i = 0; i < 6; i++) {
			if (i == 5) {
				// Before the last of the six calls, the locator's own URL also moves to a dead
				// port.
				ConfigReader.setValue("Domain", "url", "http://" + deadHost() + "/gateway");
			}
			assertTrue(ResponseParser.parseResponse(new GatewayRequest("", "getConfig")).hasError());
		}
		// Both the locator URL and the app server are restored. The next request succeeds only if
		// the client asks the locator again instead of staying in the failed state.
		ConfigReader.setValue("Domain", "url", server.getBaseUrl() + "/gateway");
		server.setAppServer(server.getBaseUrl().substring(7));
		assertFalse(ResponseParser.parseResponse(new GatewayRequest("", "getConfig")).hasError());
	}
}
