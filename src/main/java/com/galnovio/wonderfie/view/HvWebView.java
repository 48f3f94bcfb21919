package com.galnovio.wonderfie.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovio.wonderfie.util.Callback;

/**
 * A web view for the app's own pages: scripts and storage on, links opened in place, and the
 * page's alerts, confirms and title handled by HvWebChromeClient.
 */
public class HvWebView extends WebView {

	final Context context;
	Callback titleListener;

	public HvWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public HvWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new HvWebChromeClient(this));
	}

	/** Hears the title of each page loaded; it comes in the second message's obj. */
	public void setTitleListener(Callback listener) {
		titleListener = listener;
	}
}
