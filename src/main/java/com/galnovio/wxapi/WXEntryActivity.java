package com.galnovio.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.galnovio.res.Strings;

import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.member.auth.SocialLoginManager;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with its answer ("&lt;package&gt;.wxapi.WXEntryActivity"): a sign-in
 * answer's code goes to SocialLoginManager.loginWithCode; the screen closes once that has
 * answered (at once, with the cancelled toast, when WeChat's sign-in was cancelled).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, ShareKeys.WECHAT_APP_ID).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != 0) {
			if (resp.errCode != 0) {
				Toast.makeText(this, Strings.cancelled, Toast.LENGTH_SHORT).show();
			}
			finish();
			return;
		}
		new SocialLoginManager(this).loginWithCode(((SendAuth.Resp) resp).code, new Callback() {
			@Override
			public void onResult(Message request, Message result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}
}
