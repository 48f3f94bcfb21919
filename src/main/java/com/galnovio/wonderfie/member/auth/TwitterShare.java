/*
 * Authorisation is spread over three threads. A worker fetches the OAuth request token, the UI
 * thread shows Twitter's page and catches the redirect to CALLBACK_URL, and a second worker trades
 * the verifier for the access token before the callback runs back on the UI thread. The static
 * accessToken is shared by every instance and filled either from the saved preferences on first
 * read or right after a successful exchange, so getAccessToken alone decides whether authorize
 * opens the page.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.util.Callback;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter authorisation (OAuth through twitter4j): with a saved token the callback hears (null,
 * null) at once; otherwise Twitter's authorisation page opens in a dialog, and the token it gives
 * is saved (prefs "data": twitter_token, twitter_secret) before the callback. A failure ends with
 * the share-failed toast, a closed page with the cancelled one.
 */
public final class TwitterShare {

	/**
	 * The redirect to this address is caught in shouldOverrideUrlLoading and never loaded, so it
	 * only has to match by prefix.
	 */
	private static final String CALLBACK_URL = "wonderfie://twitter";
	private static AccessToken accessToken;

	private static SharedPreferences prefs() {
		return WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/** The saved token, or null before any authorisation. */
	public static AccessToken getAccessToken() {
		// Once the static field is set, later reads skip the preferences. Without a saved token
		// the result stays null.
		String token = prefs().getString("twitter_token", "");
		if (accessToken == null && token.length() > 0) {
			accessToken = new AccessToken(token, prefs().getString("twitter_secret", ""));
		}
		return accessToken;
	}

	public void authorize(final Activity activity, final Callback callback) {
		// With a token in hand, nothing opens and no progress shows: the callback runs at once on
		// the caller's thread.
		if (getAccessToken() != null) {
			callback.onResult(null, null);
			return;
		}
		// The progress is dismissed on both ends of the worker: when the page is posted and in
		// showMessage on failure.
		WFApp.getInstance().showProgress(activity, "", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ConfigurationBuilder builder = new ConfigurationBuilder();
					builder.setOAuthConsumerKey(ShareKeys.TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(ShareKeys.TWITTER_CONSUMER_SECRET);
					final Twitter twitter = new TwitterFactory(builder.build()).getInstance();
					// This is a network call through twitter4j, which is why it runs on a worker
					// and not on the UI thread.
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					// The Dialog and WebView must be created on the UI thread, so the page is
					// posted there.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WFApp.getInstance().dismissProgress();
							showAuthorizationPage(activity, twitter, requestToken, callback);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the callback is never called; the flow ends with the toast
					// alone.
					showMessage(activity, Strings.shareFailed);
				}
			}
		}).start();
	}

	/**
	 * Both callers run on worker threads, so the toast is posted to the UI thread, and the
	 * progress is cleared there as well.
	 */
	private static void showMessage(final Activity activity, final int message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WFApp.getInstance().dismissProgress();
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showAuthorizationPage(final Activity activity, final Twitter twitter,
			final RequestToken requestToken, final Callback callback) {
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				// When the callback URL arrives without oauth_verifier, the flow ends with the
				// cancelled toast and no callback.
				final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					showMessage(activity, Strings.cancelled);
					return true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The exchange needs the same twitter instance and requestToken that
							// built the page, and as a network call it gets its own thread.
							AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
							// The token is saved before the static field and the callback, so a
							// later getAccessToken, even after a restart, finds it. commit writes
							// synchronously, which is fine on this worker.
							prefs().edit().putString("twitter_token", token.getToken())
									.putString("twitter_secret", token.getTokenSecret()).commit();
							accessToken = token;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callback.onResult(null, null);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							showMessage(activity, Strings.shareFailed);
						}
					}
				}).start();
				// Returning true keeps the WebView from loading the custom-scheme callback URL.
				return true;
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.show();
	}
}
