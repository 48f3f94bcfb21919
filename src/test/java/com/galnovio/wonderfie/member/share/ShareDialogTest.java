/*
 * Robolectric tests of ShareDialog: which channels it lists for the keys set in ShareKeys, and
 * what each channel hands out when its row is clicked. Results show up as requests kept in the SDK
 * classes' static fields, as alert or toast messages, or as a Message passed to the dialog's
 * Callback. The Twitter test signs in over real HTTP against AppServer's Twitter endpoints. @After
 * clears the static keys and SDK setups.
 */
package com.galnovio.wonderfie.member.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.ImageLoader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.TwitterApi;

/** The share dialog: the enabled channels, and each channel's way out with the album's text, link and image. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	/**
	 * JUnit builds a new test instance per test, so each test gets its own plain activity to host
	 * the dialogs.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Set by the Callback to the result Message. The Facebook rows report through it rather than
	 * through any SDK.
	 */
	private Message handed;

	@After
	public void reset() {
		ShareKeys.WECHAT_APP_ID = "";
		ShareKeys.GOOGLE_KEY = "";
		ShareKeys.WEIBO_KEY = "";
		ShareKeys.TWITTER_KEY = "";
		ShareKeys.QQ_KEY = "";
		WXAPIFactory.setUp(false, null);
		SsoHandler.setUp(null);
		WeiboShareSDK.setUp(false);
	}

	/**
	 * Writes an 8 by 8 PNG into the cache dir and returns its path for use as the shared picture;
	 * the width 8 is checked again in the Facebook image test.
	 */
	private String image() throws Exception {
		File file = new File(activity.getCacheDir(), "page.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private ListView show(ShareDialog dialog) {
		dialog.setCallback(new Callback() {
			public void onResult(Message request, Message result) {
				handed = result;
			}
		});
		dialog.showShareDialog();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
	}

	private static String name(ListView list, int i) {
		// Each row is read by asking the adapter for a fresh view, so names are checked without
		// laying out the ListView.
		TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name);
		return text.getText().toString();
	}

	@Test
	public void albumGoesOutThroughEachChannel() throws Exception {
		ShareKeys.WECHAT_APP_ID = "k";
		ShareKeys.WEIBO_KEY = "k";
		ShareKeys.QQ_KEY = "k";
		String path = image();
		ListView list = show(new ShareDialog(activity, "Snow", "See my album", "http://a.example/p1.jpg", path,
				"http://a.example/album/1", "albums"));
		// For this constructor with WeChat, Weibo and QQ keys, WeChat brings Moments, QQ brings
		// QZone, and Facebook and LINE appear without a key.
		String[] names = {"WeChat", "WeChat Moments", "Facebook", "LINE", "Weibo", "QQ", "QZone"};
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], name(list, i));
		}
		// Two spaces join the description and the album link, and the Facebook, QQ and Twitter
		// texts all take this form.
		String text = "See my album  http://a.example/album/1";

		// WeChat missing, then installed: the page goes to a friend
		list.performItemClick(null, 0, 0);
		// Before setUp(true, ...) WeChat counts as not installed, and the click only shows the
		// wechat_unavailable alert.
		assertEquals(activity.getString(R.string.wechat_unavailable),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		WXAPIFactory.setUp(true, null);
		list.performItemClick(null, 0, 0);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(0, req.scene);
		assertEquals("Snow", req.message.title);
		assertEquals("http://a.example/album/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// Facebook: the post's fields go to the caller
		list.performItemClick(null, 2, 2);
		// The dialog does not post to Facebook itself; the post's fields come back to the caller
		// as a Bundle in handed.obj.
		Bundle post = (Bundle) handed.obj;
		assertEquals(text, post.getString("description"));
		assertEquals("http://a.example/p1.jpg", post.getString("picture"));
		assertEquals("http://a.example/album/1", post.getString("link"));

		// LINE is not installed
		list.performItemClick(null, 3, 3);
		assertEquals(activity.getString(R.string.share_line_not_installed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Weibo: signs in, then posts the page
		Bundle token = new Bundle();
		token.putString("uid", "42");
		token.putString("access_token", "t");
		token.putString("expires_in", "3600");
		// The Bundle is what the Weibo sign-in answers. With the share SDK set as installed, one
		// click signs in and then posts the page.
		SsoHandler.setUp(token);
		WeiboShareSDK.setUp(true);
		list.performItemClick(null, 4, 4);
		WebpageObject page = (WebpageObject) WeiboShareSDK.lastRequest.message.mediaObject;
		assertEquals("Snow", page.title);
		assertEquals("http://a.example/album/1", page.actionUrl);

		// QQ and QZone: QQ is not installed
		list.performItemClick(null, 5, 5);
		assertEquals("qq", Tencent.lastShare.getString("target"));
		assertEquals(text, Tencent.lastShare.getString("summary"));
		assertEquals("http://a.example/album/1", Tencent.lastShare.getString("targetUrl"));
		// The QQ request is recorded before the share fails, so lastShare is checked first and the
		// toast then begins with the failed text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.failed)));
		list.performItemClick(null, 6, 6);
		assertEquals("qzone", Tencent.lastShare.getString("target"));
		// QZone sends the local image path, not the picture URL, as its first imageUrl.
		assertEquals(path, Tencent.lastShare.getStringArrayList("imageUrl").get(0));
	}

	@Test
	public void onlyTheChannelsWithKeysAreListed() throws Exception {
		ShareKeys.GOOGLE_KEY = "k";
		ShareKeys.WEIBO_KEY = "k";
		ShareKeys.QQ_KEY = "k";
		ShareDialog dialog = new ShareDialog(activity, image());
		ListView list = show(dialog);
		String[] names = {"Facebook", "LINE", "Weibo", "QQ"};
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], name(list, i));
		}
		// shown again, it lists them again
		assertEquals(names.length, show(dialog).getCount());
	}

	@Test
	public void twitterPostsTheAlbumsTextLinkAndPicture() throws Exception {
		new AppHost();
		AppServer server = AppServer.get();
		server.getTwitter().addUser("dora", "secret");
		ShareKeys.TWITTER_KEY = "k";
		ShareKeys.TWITTER_CONSUMER_KEY = "c";
		ShareKeys.TWITTER_CONSUMER_SECRET = "s";
		// the album's page, fetched by the image loader as the album screen shows it
		byte[] png = Files.readAllBytes(new File(image()).toPath());
		// The PNG is served under /files/ and loaded once into the image dir, the same directory
		// passed to the dialog, as the album screen would have done.
		String page = server.getBaseUrl() + "/files/" + server.writeFile("snow.png", png).getName();
		new ImageLoader(AppStorage.getImageDir()).loadBitmap(page);
		ListView list = show(new ShareDialog(activity, "Snow", "See my album", page, page, "http://a.example/album/1",
				AppStorage.getImageDir()));
		// With only the Twitter key set, Twitter follows Facebook and LINE at row 2.
		assertEquals("Twitter", name(list, 2));
		list.performItemClick(null, 2, 2);

		// Twitter's page: the user signs in, and it sends the app to its callback
		AppHost.waitFor(() -> content() instanceof WebView);
		WebView web = (WebView) content();
		// The test plays the user. It posts the credentials to the page the WebView loaded without
		// following the redirect, then hands the Location header, the app's callback URL, to the
		// WebViewClient.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		signIn.setDoOutput(true);
		signIn.getOutputStream().write("username=dora&password=secret".getBytes("UTF-8"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn.getHeaderField("Location"));

		String done = activity.getString(R.string.share_success);
		// Success shows share_success, and by then the progress dialog shown while posting must be
		// dismissed.
		AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		TwitterApi.Post post = server.getTwitter().getPosts().get(0);
		assertEquals("dora", post.user);
		assertEquals("See my album  http://a.example/album/1", post.text);
		// The server must receive the album text in the two-space form and the exact PNG bytes it
		// served earlier.
		assertArrayEquals(png, post.media);
	}

	/** The shown dialog's content. */
	private static View content() {
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void imageShareHandsTheBitmapToFacebook() throws Exception {
		ListView list = show(new ShareDialog(activity, image()));
		// The image-only constructor with no keys lists two rows, Facebook and LINE. The Facebook
		// row hands back a decoded Bitmap of the 8 by 8 image, which is waited for because it
		// arrives later.
		assertEquals(2, list.getCount());
		assertEquals("LINE", name(list, 1));
		list.performItemClick(null, 0, 0);
		AppHost.waitFor(() -> handed != null);
		assertEquals(8, ((Bitmap) handed.obj).getWidth());
	}
}
