package com.galnovio.wonderfie.member.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wxapi.WXEntryActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Social sign-in from the login screen, against the stand-in server and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
	private AppHost host;

	@Before
	public void startHost() throws Exception {
		host = new AppHost();
		GatewayRequest.getInstance().clearGateway();
		MemberManager.getInstance().logout();
	}

	@After
	public void signOut() {
		ShareKeys.QQ_KEY = "";
		ShareKeys.WECHAT_APP_ID = "";
		Tencent.setUp(null, null);
		WXAPIFactory.setUp(false, null);
	}

	private Activity openLogin() throws Exception {
		return host.start(LoginActivity.class.getName());
	}

	@Test
	public void qqAccountBecomesALoggedInMember() throws Exception {
		ShareKeys.QQ_KEY = "qq";
		Tencent.setUp("qq-" + System.nanoTime(), new JSONObject()
				.put("nickname", "Lin").put("gender", "f").put("figureurl_qq_2", "http://q.example/lin.png"));
		Activity login = openLogin();
		login.findViewById(R.id.social_qq).performClick();
		for (int i = 0; i < 50 && !MemberManager.getInstance().isLoggedIn(); i++) {
			host.run(100);
		}
		assertTrue(MemberManager.getInstance().isLoggedIn());
		assertEquals("Lin", MemberManager.getInstance().getString("name"));
		assertEquals("http://q.example/lin.png", MemberManager.getInstance().getString("photo"));
		host.run(200);
		assertTrue(login.isFinishing());
	}

	@Test
	public void missingOrCancellingProvidersAnswerWithTheAppsMessage() throws Exception {
		Activity login = openLogin();
		// channels without keys show no button
		assertEquals(View.GONE, login.findViewById(R.id.social_qq).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.social_facebook).getVisibility());

		login.findViewById(R.id.social_facebook).performClick();
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.social_google).performClick();
		assertEquals(login.getString(R.string.google_play_services_unavailable),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login.findViewById(R.id.social_weibo).performClick();
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());

		// WeChat hands its cancelled sign-in to the app's wxapi screen, which says so and closes
		ShareKeys.WECHAT_APP_ID = "wx";
		WXAPIFactory.setUp(true, null);
		login.findViewById(R.id.social_wechat).performClick();
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
		assertEquals(WXEntryActivity.class.getName(),
				shadowOf(login.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		host.run(200);
		assertEquals(login.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
		assertTrue(!MemberManager.getInstance().isLoggedIn());
	}
}
