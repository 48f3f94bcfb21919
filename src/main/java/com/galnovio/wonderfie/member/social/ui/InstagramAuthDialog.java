/*
 * The dialog builds its WebView and loads the authorize page under the configured
 * "Api"/"instagram" base with response_type=token, so the token comes back in the redirect's URL
 * fragment. The redirect handler and the dismiss listener share the done flag. The handler sets it
 * only once a token is saved, and the dismiss listener, which runs however the dialog closes,
 * reads it to choose between the callback and the cancelled toast.
 */
package com.galnovio.wonderfie.member.social.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.member.auth.InstagramLoginCallback;
import com.galnovio.wonderfie.util.ConfigReader;

/**
 * Instagram's sign-in page in a dialog. When Instagram sends the browser to the redirect URL with
 * "#access_token=...", the token is saved (prefs "data"/"Instagram_Token") and the callback hears
 * (null, null); closing the dialog before that cancels.
 */
public final class InstagramAuthDialog extends Dialog {

	private final InstagramLoginCallback callback;
	private boolean done;

	public InstagramAuthDialog(final Activity activity, InstagramLoginCallback callback) {
		super(activity);
		this.callback = callback;
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every other address, Instagram's own pages included, loads normally. Without a
				// configured redirect URL nothing is caught, and the dialog can only be closed by
				// hand.
				if (ShareKeys.INSTAGRAM_REDIRECT_URL.isEmpty() || !url.startsWith(ShareKeys.INSTAGRAM_REDIRECT_URL)) {
					return false;
				}
				String fragment = Uri.parse(url).getFragment();
				// For example, a fragment of "access_token=abc123" saves "abc123". A redirect
				// without a token still closes the dialog and ends as cancelled.
				if (fragment != null && fragment.startsWith("access_token=")) {
					done = true;
					WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
							.putString("Instagram_Token", fragment.substring("access_token=".length())).commit();
				}
				// Returning true keeps the WebView from loading the redirect address; the dismiss
				// listener takes over from here.
				dismiss();
				return true;
			}
		});
		setContentView(webView);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (done) {
					InstagramAuthDialog.this.callback.onResult(null, null);
				} else {
					Toast.makeText(activity, Strings.cancelled, Toast.LENGTH_SHORT).show();
				}
			}
		});
		webView.loadUrl(ConfigReader.getInstance().getValue("Api", "instagram") + "/oauth/authorize/?client_id=" + ShareKeys.INSTAGRAM_CLIENT_ID
				+ "&redirect_uri=" + Uri.encode(ShareKeys.INSTAGRAM_REDIRECT_URL) + "&response_type=token");
	}
}
