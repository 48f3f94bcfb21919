/*
 * Lets a web page's JavaScript ask about login and open content. checkLogin and login store the
 * page's callback function name in callbackName. afterLogin then calls that function with a JSON
 * object holding memberId, by loading a "javascript:" URL on the UI thread. activityTemplate and
 * viewMagazine hand the page's data string to tasks run on the UI thread.
 */
package com.galnovio.wonderfie.gui;

import android.webkit.JavascriptInterface;

import com.galnovio.wonderfie.JsInterface;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;

import org.json.JSONObject;

public class GiftJs extends JsInterface {

	/**
	 * Name of the JavaScript function last passed to checkLogin or login; each call overwrites it,
	 * so afterLogin answers the most recent caller.
	 */
	private String callbackName;

	public void afterLogin() {
		try {
			JSONObject params = new JSONObject();
			// memberId is an empty string when no member is logged in, so the page can tell the
			// two states apart.
			params.put("memberId", MemberManager.getInstance().isLoggedIn() ? MemberManager.getInstance().getMemSeq() : "");
			// For example, a callback named cb with nobody logged in gives
			// javascript:cb({"memberId":""}).
			String requestUrl = "javascript:" + callbackName + "(" + params + ")";
			// JavascriptInterface methods are not called on the UI thread, so the URL load is
			// posted there, and it is skipped once the activity is gone or finishing.
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new GiftLoadUrlTask(this, requestUrl));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void activityTemplate(String data) {
		Logger.log(this.getClass(), "activityTemplate:" + data);
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new GiftMagazineOpenTask(this, data));
		}
	}

	@JavascriptInterface
	public void checkLogin(String cbName) {
		Logger.log(this.getClass(), "checkLogin");
		callbackName = cbName;
		afterLogin();
	}

	@JavascriptInterface
	public void login(String cbName) {
		Logger.log(this.getClass(), "login");
		callbackName = cbName;
		// When logged out, no callback fires here; the login screen opens instead, and the cast
		// needs the host to be a MemberLoginBaseActivity.
		if (MemberManager.getInstance().isLoggedIn()) {
			afterLogin();
		} else {
			((MemberLoginBaseActivity) getActivity()).showLogin();
		}
	}

	@JavascriptInterface
	public void viewMagazine(String data) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new GiftBookOpenTask(this, data));
		}
	}

}
