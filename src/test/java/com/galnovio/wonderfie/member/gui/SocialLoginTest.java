/*
 * Robolectric tests of social sign-in from LoginActivity. Each test sets a provider's key in
 * ShareKeys and that SDK class's setUp with the account or answer it should give. For WeChat,
 * Weibo and Instagram it also registers the matching user in the server's sign-in. The test then
 * taps the provider's button and waits until MemberManager holds the member with the provider's
 * name and photo and the login screen is finishing. The last two tests cover a refused token and
 * the answers that end in a cancelled or unavailable message.
 */
package com.galnovio.wonderfie.member.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wxapi.WXEntryActivity;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Social sign-in from the login screen, against the stand-in server and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
	private AppHost host;

	@Before
	public void startHost() throws Exception {
		host = new AppHost();
		GatewayRequest.getInstance().clearGateway();
		// Each test starts logged out, so the isLoggedIn wait cannot pass on an earlier session.
		MemberManager.getInstance().logout();
	}

	@After
	public void signOut() {
		// Keys and SDK setups are static and would otherwise carry over into the next test; the
		// missing-provider test depends on these reset values.
		ShareKeys.QQ_KEY = "";
		ShareKeys.WECHAT_APP_ID = "";
		ShareKeys.INSTAGRAM_CLIENT_ID = "";
		ShareKeys.INSTAGRAM_REDIRECT_URL = "";
		Tencent.setUp(null, null);
		WXAPIFactory.setUp(false, null);
		SsoHandler.setUp(null);
		Session.setUp(null);
		GooglePlayServicesUtil.setUp(1);
		GoogleApiClient.setUp(null, null);
	}

	private Activity openLogin() throws Exception {
		return host.start(LoginActivity.class.getName());
	}

	@Test
	public void qqAccountBecomesALoggedInMember() throws Exception {
		ShareKeys.QQ_KEY = "qq";
		// nanoTime makes the QQ account id new on every run.
		Tencent.setUp("qq-" + System.nanoTime(), new JSONObject()
				.put("nickname", "Lin").put("gender", "f").put("figureurl_qq_2", "http://q.example/lin.png"));
		Activity login = openLogin();
		login.findViewById(R.id.social_qq).performClick();
		assertLoggedIn(login, "Lin", "http://q.example/lin.png");
	}

	/** Waits for the social login's worker thread, then checks the member and that the login screen closed. */
	private void assertLoggedIn(Activity login, String name, String photo) throws Exception {
		// Name and photo are compared with the provider's own fields (nickname, figureurl_qq_2,
		// headimgurl, avatar_large, profile_picture), showing the app mapped each provider's
		// answer onto the member.
		host.runUntil(() -> MemberManager.getInstance().isLoggedIn());
		assertEquals(name, MemberManager.getInstance().getString("name"));
		assertEquals(photo, MemberManager.getInstance().getString("photo"));
		host.runUntil(login::isFinishing);
	}

	@Test
	public void facebookUserBecomesALoggedInMember() throws Exception {
		final String id = "fb" + System.nanoTime();
		Session.setUp(new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return "Kim";
			}

			public String getBirthday() {
				return "01/02/1990";
			}

			// Every property other than email reads as female, so a gender lookup gets that value.
			public Object getProperty(String name) {
				return name.equals("email") ? "kim@example.com" : "female";
			}
		});
		Activity login = openLogin();
		login.findViewById(R.id.social_facebook).performClick();
		// The user object gives no picture, so the expected photo is built from the Facebook id.
		assertLoggedIn(login, "Kim", "https://graph.facebook.com/" + id + "/picture?type=large");
	}

	@Test
	public void googleAccountBecomesALoggedInMember() throws Exception {
		// With setUp(0) the Play services check passes, unlike the value @After restores.
		GooglePlayServicesUtil.setUp(0);
		GoogleApiClient.setUp(new Person("g" + System.nanoTime(), "Lee", 0, "1990-02-01",
				"http://g.example/lee.png"), "lee@example.com");
		Activity login = openLogin();
		login.findViewById(R.id.social_google).performClick();
		assertLoggedIn(login, "Lee", "http://g.example/lee.png");
	}

	@Test
	public void weChatCodeBecomesALoggedInMember() throws Exception {
		ShareKeys.WECHAT_APP_ID = "wx";
		String code = "code-" + System.nanoTime();
		WXAPIFactory.setUp(true, code);
		// The code WeChat returns is registered with the server's sign-in, which resolves it to
		// this profile.
		AppServer.get().getSignIn().addUser("wechat", code, new JSONObject().put("openid", "wx-" + code)
				.put("nickname", "Mei").put("sex", "2").put("headimgurl", "http://wx.example/mei.png"));
		Activity login = openLogin();
		login.findViewById(R.id.social_wechat).performClick();
		assertLoggedIn(login, "Mei", "http://wx.example/mei.png");
	}

	@Test
	public void weiboTokenBecomesALoggedInMember() throws Exception {
		String uid = String.valueOf(System.nanoTime());
		Bundle answer = new Bundle();
		answer.putString("uid", uid);
		answer.putString("access_token", "wb-" + uid);
		answer.putString("expires_in", "3600");
		SsoHandler.setUp(answer);
		AppServer.get().getSignIn().addUser("weibo", "wb-" + uid, new JSONObject().put("idstr", uid)
				.put("screen_name", "Hao").put("gender", "m").put("avatar_large", "http://wb.example/hao.png"));
		Activity login = openLogin();
		login.findViewById(R.id.social_weibo).performClick();
		assertLoggedIn(login, "Hao", "http://wb.example/hao.png");
	}

	/** Instagram's page in the dialog sends the browser to the redirect URL with the token, as Instagram does. */
	private void instagramAnswers(Activity login, String token) {
		ShareKeys.INSTAGRAM_CLIENT_ID = "ig";
		ShareKeys.INSTAGRAM_REDIRECT_URL = "http://localhost/instagram";
		login.findViewById(R.id.social_instagram).performClick();
		WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		// The dialog's WebView must first load the server's /instagram/oauth/ page. The test then
		// answers with the redirect URL carrying the token in its fragment, for the app's
		// WebViewClient to catch.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppServer.get().getBaseUrl() + "/instagram/oauth/"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://localhost/instagram#access_token=" + token);
	}

	@Test
	public void instagramTokenBecomesALoggedInMember() throws Exception {
		String token = "ig-" + System.nanoTime();
		AppServer.get().getSignIn().addUser("instagram", token, new JSONObject().put("id", token)
				.put("full_name", "Ana").put("profile_picture", "http://ig.example/ana.png"));
		Activity login = openLogin();
		instagramAnswers(login, token);
		assertLoggedIn(login, "Ana", "http://ig.example/ana.png");
	}

	@Test
	public void aTokenTheProviderRefusesEndsInLoginFailed() throws Exception {
		Activity login = openLogin();
		// "unknown" has no addUser entry, so the server refuses it. The app then shows
		// login_failed, staying open and logged out.
		instagramAnswers(login, "unknown");
		host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(!MemberManager.getInstance().isLoggedIn());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void missingOrCancellingProvidersAnswerWithTheAppsMessage() throws Exception {
		Activity login = openLogin();
		// channels without keys show no button
		assertEquals(View.GONE, login.findViewById(R.id.social_qq).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.social_facebook).getVisibility());

		login.findViewById(R.id.social_facebook).performClick();
		// Session.setUp(null) from @After gives no user, which the app reports as cancelled. Weibo
		// with no answer does the same.
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.social_google).performClick();
		assertEquals(login.getString(R.string.google_play_services_unavailable),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login.findViewById(R.id.social_weibo).performClick();
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());

		// WeChat hands its cancelled sign-in to the app's wxapi screen, which says so and closes
		ShareKeys.WECHAT_APP_ID = "wx";
		// setUp(true, null) reports WeChat installed but with no code. The request must ask for
		// snsapi_userinfo, and its answer comes through WXEntryActivity, which settle runs.
		WXAPIFactory.setUp(true, null);
		login.findViewById(R.id.social_wechat).performClick();
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
		assertEquals(WXEntryActivity.class.getName(),
				shadowOf(login.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		host.settle();
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
		assertTrue(!MemberManager.getInstance().isLoggedIn());
		// an answer without a code closes the wxapi screen too
		WXAPIFactory.setUp(true, "");
		login.findViewById(R.id.social_wechat).performClick();
		assertEquals(login, host.settle());
	}
}
