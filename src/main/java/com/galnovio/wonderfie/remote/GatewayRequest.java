/*
 * Builds requests to the app's gateway server on top of WebRequest. A private singleton from
 * getInstance holds the gateway base URL, cached in "data" under "gateway", plus a shared failure
 * counter. The public constructors ask it for getFullUrl, then add Fun, op, devCode and, if
 * withLogin, logininfo. fetchGateway fetches a new "AppServer" and "UploadServer" list from the
 * ConfigReader "Domain" url when the URL is empty or five failures have built up. performRequest
 * adds a chk digest before the first send and updates the singleton's counter after each send.
 */
package com.galnovio.wonderfie.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ConfigReader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.util.TokenStore;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public final class GatewayRequest extends WebRequest {
	private static GatewayRequest instance;
	/**
	 * Read from ConfigReader "Seq"/"seq" and re-read only while it is empty.
	 */
	private static String seq = "";

	private String gatewayUrl;
	private String operation;
	/**
	 * Makes chk and AreaCode get added at most once per request object.
	 */
	private boolean chkAttached = false;
	private boolean withLogin = true;
	private boolean areaCodeEnabled = false;
	/**
	 * Only the singleton's value is used: performRequest on any request changes
	 * getInstance().failCount, and getGateway reads it.
	 */
	private int failCount = 0;

	private Object lock = new Object();

	/**
	 * Creates only the singleton. It loads the cached gateway and calls getGateway, which fetches
	 * one when none is cached.
	 */
	private GatewayRequest(String url) {
		super(url);
		SharedPreferences sp = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		gatewayUrl = sp.getString("gateway", "");
		getGateway();
	}

	/** 使用默认Gateway */
	public GatewayRequest(String fun, String op) throws URISyntaxException {
		// getFullUrl may run a network fetch of the gateway on the calling thread. An empty
		// gateway yields the relative URI "service.php?seq=...".
		super(new URI(getInstance().getFullUrl()));
		addParams(fun, op);
	}

	/** 使用默认Gateway，不带登录信息，不带真实地区代码 */
	public GatewayRequest(String fun, String op, byte b) throws URISyntaxException {
		super(new URI(getInstance().getFullUrl()));
		this.withLogin = false;
		addParams(fun, op);
	}

	/** 使用指定的完整地址，带登录信息，不带真实地区代码 */
	public GatewayRequest(String url, String fun, String op) throws URISyntaxException {
		super(new URI(url));
		this.withLogin = true;
		this.areaCodeEnabled = false;
		addParams(fun, op);
	}

	/** 使用默认Gateway，可指定是否带登录信息及真实地区代码 */
	public GatewayRequest(String fun, String op, boolean withLogin, boolean areaCode) throws URISyntaxException {
		super(new URI(getInstance().getFullUrl()));
		this.withLogin = withLogin;
		this.areaCodeEnabled = areaCode;
		addParams(fun, op);
	}

	public static synchronized GatewayRequest getInstance() {
		if (instance == null) {
			instance = new GatewayRequest("");
		}
		return instance;
	}

	/**
	 * Constructors set withLogin before calling this, because the logininfo check reads it here.
	 */
	private void addParams(String fun, String op) {
		setTag(op);
		operation = op;
		addParam("Fun", fun);
		addParam("op", operation);
		addParam("devCode", ScreenUtil.getDeviceCode());
		if (withLogin) {
			addParam("logininfo", MemberManager.getInstance().getLoginInfo());
		}
	}

	public static String getUploadServer() {
		// Holds the JSON array text written by fetchGateway, or "" if no fetch stored one.
		return WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString("UploadServer", "");
	}

	public static String getServicePath() {
		StringBuilder sb = new StringBuilder("service.php?seq=");
		if (TextUtils.isEmpty(seq)) {
			seq = ConfigReader.getInstance().getValue("Seq", "seq");
		}
		sb.append(seq);
		return sb.toString();
	}

	private void incrementFailCount() {
		failCount++;
	}

	private boolean fetchGateway() {
		boolean ok = false;
		try {
			final String url = ConfigReader.getInstance().getValue("Domain", "url");
			WebRequest request = new WebRequest(url);
			request.addParam("devCode", ScreenUtil.getDeviceCode());
			request.addParam("op", "gateway");
			String areaCode = WFApp.getInstance().getAreaCode();
			if (TextUtils.isEmpty(areaCode)) {
				areaCode = ScreenUtil.getSimAreaCode();
			}
			request.addParam("AreaCode", areaCode);
			request.addParam("chk",
					CommonUtils.digest((ScreenUtil.getDeviceCode() + operation).getBytes())
							.substring(0, 6));
			request.execute();
			if (!request.isFailed()) {
				JSONObject json = new JSONObject(request.getResponse());
				gatewayUrl = json.getString("AppServer");
				if (!TextUtils.isEmpty(gatewayUrl)) {
					gatewayUrl = "http://" + gatewayUrl + "/";
					String uploadServer = "";
					if (json.has("UploadServer")) {
						uploadServer = json.getJSONArray("UploadServer").toString();
					}
					SharedPreferences sp = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("gateway", gatewayUrl);
					editor.putString("UploadServer", uploadServer);
					editor.commit();
				}
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * The same six-character digest that performRequest attaches as chk.
	 */
	public final String getChecksum() {
		String token = TokenStore.getInstance().getToken("");
		return CommonUtils.digest((ScreenUtil.getDeviceCode() + token + operation).getBytes())
				.substring(0, 6);
	}

	@Override
	protected final boolean performRequest(int id) {
		boolean isSuccess = false;
		boolean hasNetwork = ScreenUtil.isNetworkAvailable();
		if (!hasNetwork) {
			failed = true;
		} else {
			// 首次请求前补上chk
			if (!chkAttached) {
				String token = TokenStore.getInstance().getToken("");
				if (TextUtils.isEmpty(token)) {
					getInstance().incrementFailCount();
					failed = true;
					return isSuccess;
				}
				String chk = CommonUtils.digest((ScreenUtil.getDeviceCode() + token + operation).getBytes()).substring(
						0, 6);
				addParam("chk", chk);
				if (areaCodeEnabled) {
					addParam("AreaCode", WFApp.getInstance().getAreaCode());
				}
				chkAttached = true;
			}
			isSuccess = super.performRequest(id);
			if (!isSuccess) {
				Logger.debug(getClass(), "request failed,add count");
				getInstance().incrementFailCount();
			} else {
				Logger.debug(getClass(), "request succes,reset count");
				// Any success resets the shared counter, so only consecutive failures reach five.
				getInstance().failCount = 0;
			}
		}
		return isSuccess;
	}

	public final void clearGateway() {
		synchronized (lock) {
			gatewayUrl = "";
		}
	}

	public final String getGateway() {
		// For example, with failCount at 5 each call refetches the gateway. A failed fetch leaves
		// the count at 5 or more, so the next call tries again.
		synchronized (lock) {
			Logger.log(getClass(), "count:" + failCount);
			// From the fifth failure on, until a fetch of the gateway succeeds.
			if (failCount >= 5) {
				if (fetchGateway()) {
					failCount = 0;
				}
			} else {
				// Below five failures, a fetch happens only when no URL is held, and its result is
				// not checked.
				if (TextUtils.isEmpty(gatewayUrl)) {
					fetchGateway();
				}
			}
			return gatewayUrl;
		}
	}

	public final String getFullUrl() {
		return getGateway() + getServicePath();
	}
}
