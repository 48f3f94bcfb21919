/*
 * Tests GiftActivity's event page in its web view and the GiftJs object that the page calls.
 * open() starts the activity on the event URL from the server config, checks that the web view
 * loaded it and returns the script interface registered under GiftFragment.JS_NAME. The page gets
 * its answers as javascript: URLs loaded into the web view, which answer() reads after running the
 * main looper. Each page call that opens a screen is checked by the intent the application
 * started.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.gui.BookExploreACDetailActivity;
import com.galnovio.wonderfie.book.gui.BookExploreDetailActivity;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.gui.LoginActivity;
import com.galnovio.wonderfie.source.mag.MagazineTemplateDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;

/** The event page in GiftActivity and its script bridge. */
@RunWith(RobolectricTestRunner.class)
public class GiftPageTest {

	private GiftActivity activity;
	private WebView web;

	private GiftJs open() throws Exception {
		String url = AppServer.get().getConfig().getJSONObject("Event").getString("url");
		Intent intent = new Intent(WFApp.getInstance(), GiftActivity.class).putExtra("url", url);
		activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
		// The fragment tagged gift has the WebView as its root view, so getView() is cast
		// directly.
		web = (WebView) activity.getSupportFragmentManager().findFragmentByTag("gift").getView();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		return (GiftJs) shadowOf(web).getJavascriptInterface(GiftFragment.JS_NAME);
	}

	private String answer() {
		// Idling first lets any queued reply load before the last URL is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void bridgeAnswersThePageWithTheMember() throws Exception {
		GiftJs js = open();
		js.checkLogin("onMember");
		// While logged out, the callback named by the page is called with an empty memberId.
		assertEquals("javascript:onMember({\"memberId\":\"\"})", answer());
		js.login("onMember");
		// The member cache is written as if the login screen had signed in before its result
		// arrives; the reply then carries mem_seq 7 as the memberId.
		MemberManager.getInstance().saveCache(MemberManager.USER_KEY,
				"{\"logininfo\":\"s1\",\"meminfo\":{\"mem_seq\":\"7\"}}");
		// the login screen that the page asked for answers OK
		shadowOf(activity).receiveResult(new Intent(activity, LoginActivity.class), Activity.RESULT_OK, null);
		assertEquals("javascript:onMember({\"memberId\":\"7\"})", answer());
		// the page's title becomes the screen's
		((ShadowWebView) shadowOf(web)).getWebChromeClient().onReceivedTitle(web, "Summer event");
		assertEquals("Summer event", activity.getActionBar().getTitle());
	}

	@Test
	public void pageOpensAlbumsAndTemplates() throws Exception {
		// The magCode value comes through as the magNbr extra, and the gift screen finishes after
		// opening the album.
		open().viewMagazine("{\"magCode\":\"A1\"}");
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(WFApp.getInstance()).getNextStartedActivity();
		assertEquals(BookExploreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A1", next.getStringExtra("magNbr"));
		assertTrue(activity.isFinishing());

		// With MagNbr present, the event album detail opens and receives actExpire; without it, as
		// in the third call, the template detail opens with no magNbr.
		open().activityTemplate("{\"MagSeq\":3,\"MagNbr\":\"A1\",\"actExpire\":\"2099-12-31\",\"actName\":\"Summer\"}");
		ShadowLooper.idleMainLooper();
		next = shadowOf(WFApp.getInstance()).getNextStartedActivity();
		assertEquals(BookExploreACDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2099-12-31", next.getStringExtra("actExpire"));

		open().activityTemplate("{\"MagSeq\":3,\"actName\":\"Summer\"}");
		ShadowLooper.idleMainLooper();
		next = shadowOf(WFApp.getInstance()).getNextStartedActivity();
		assertEquals(MagazineTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(null, next.getStringExtra("magNbr"));
	}
}
