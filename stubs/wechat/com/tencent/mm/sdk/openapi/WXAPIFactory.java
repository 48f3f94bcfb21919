package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK (old package com.tencent.mm.sdk.openapi, not served by Maven
 * Central). WeChat is not installed here unless a test's own call to {@link #setUp} gives the
 * sign-in code that WeChat would hand back. Then a sign-in request opens the app's
 * "&lt;package&gt;.wxapi.WXEntryActivity" with that code, as WeChat does, and every request sent
 * is kept in {@link #lastReq}.
 */
public final class WXAPIFactory {
	private static String authCode;
	private static boolean installed;
	public static BaseReq lastReq;

	/** A test's own set-up: WeChat is installed, and a sign-in answers with this code (null: cancelled). */
	public static void setUp(boolean isInstalled, String code) {
		installed = isInstalled;
		authCode = code;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean registerApp(String id) {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				lastReq = req;
				if (req instanceof SendAuth.Req) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(context.getPackageName(),
							context.getPackageName() + ".wxapi.WXEntryActivity"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("_wxapi_sendauth_resp_code", authCode);
					intent.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
					context.startActivity(intent);
				}
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_sendauth_resp_state")) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.code = intent.getStringExtra("_wxapi_sendauth_resp_code");
				resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
				resp.errCode = resp.code == null ? -2 : 0;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
