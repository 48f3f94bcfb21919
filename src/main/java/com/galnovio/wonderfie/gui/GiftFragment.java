package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovio.wonderfie.JsInterface;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.view.HvWebView;

/**
 * Shows the web page of the "url" argument. The class named by the "jsInterface" argument is made
 * for the page and reached from its scripts under the name "app"; the page's titles go to the
 * listener.
 */
public class GiftFragment extends BaseFragment implements Callback {

	/** The name the page's scripts use for the bridge. */
	public static final String JS_NAME = "app";

	private HvWebView webView;
	private JsInterface jsInterface;
	private Callback listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new HvWebView(getActivity());
		webView.setTitleListener(this);
		Bundle args = getArguments();
		String jsName = args.getString("jsInterface");
		if (jsName != null) {
			try {
				jsInterface = (JsInterface) Class.forName(jsName).newInstance();
				jsInterface.setActivity((BaseActivity) getActivity());
				jsInterface.setWebview(webView);
				webView.addJavascriptInterface(jsInterface, JS_NAME);
			} catch (Exception e) {
				Logger.log(getClass(), "no bridge " + jsName + ": " + e);
			}
		}
		String url = args.getString("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		return webView;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	public JsInterface getJsInterface() {
		return jsInterface;
	}

	@Override
	public void onResult(Message request, Message result) {
		if (listener != null) {
			listener.onResult(request, result);
		}
	}

	/** Back goes to the page before while there is one. */
	@Override
	public boolean handleBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
