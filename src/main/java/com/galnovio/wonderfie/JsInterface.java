package com.galnovio.wonderfie;

import android.webkit.WebView;

import com.galnovio.wonderfie.gui.BaseActivity;

/**
 * The base of the objects a web page reaches through its JavaScript bridge: they know the screen
 * and the web view that host the page.
 */
public class JsInterface
{
	private BaseActivity activity;
	private WebView webview;

	public BaseActivity getActivity()
	{
		return activity;
	}

	public void setActivity(BaseActivity activity)
	{
		this.activity = activity;
	}

	public WebView getWebview()
	{
		return webview;
	}

	public void setWebview(WebView webview)
	{
		this.webview = webview;
	}
}
