/*
 * Wraps the WeChat SDK for auth, sharing and fetching a user's profile. isWeChatAvailable creates
 * the shared static api, checks that WeChat is installed and supports the API, and registers the
 * app id. Each share method calls it first so that api is set before sendReq. Shares build a
 * WXMediaMessage with a 64x96 thumbnail compressed to PNG bytes and a timestamped transaction id,
 * and show a toast when the send is refused. fetchWeChatUser trades an authorization code for a
 * token over HTTP and then loads the user info.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.remote.HttpRequest;
import com.galnovio.wonderfie.util.ConfigReader;
import com.galnovio.wonderfie.util.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信帮助类
 */
public final class WeChatHelper {
	
	/**
	 * Static, and replaced by every isWeChatAvailable call; sendReq uses whichever instance was
	 * set last.
	 */
	public static IWXAPI api;
	private String appId;
	private String appSecret;
	
	public WeChatHelper(){
		appId = ShareKeys.WECHAT_APP_ID;
		appSecret = ShareKeys.WECHAT_APP_SECRET;
	}
	
	/**
	 * 提示用户操作错误
	 */
	private static void showErrorToast() {
		Toast.makeText(WFApp.getInstance(), WFApp.getInstance().getString(Strings.failed),
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Recycles the bitmap after compressing it, so the caller must not use bmp afterwards; closing
	 * a ByteArrayOutputStream has no effect, so the caught exception only guards the call.
	 */
	private static byte[] compressToBytes(Bitmap bmp) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bmp.recycle();
		byte[] bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * For example, prefix img at 1000 ms gives img1000; two calls in the same millisecond produce
	 * the same id.
	 */
	private static String appendTimestamp(String prefix) {
		return prefix + System.currentTimeMillis();
	}
	
	/**
	 * Exchanges the authorization code for an access token and loads the user info.
	 * @param code
	 * @return the user info, the token response if it carries an errcode, or null
	 */
	public JSONObject fetchWeChatUser(String code){
		String url = ConfigReader.getInstance().getValue("Api", "wechat")+"/sns/oauth2/access_token?appid="+appId+"&secret="+appSecret+"&code="+code+"&grant_type=authorization_code";
		HttpRequest httpRequest = new HttpRequest(url);
		httpRequest.execute();
		if (httpRequest.isFailed()) return null;
		try {
			JSONObject data = new JSONObject(httpRequest.getResponseText());
			// A token response with errcode is returned as it is, so callers must check for
			// errcode before reading user fields; otherwise access_token and openid feed the
			// user-info request, and if either is missing the JSONException path returns null.
			if (data.has("errcode")) return data;
			url = ConfigReader.getInstance().getValue("Api", "wechat")+"/sns/userinfo?access_token="+data.getString("access_token")+"&openid="+data.getString("openid");
			httpRequest = new HttpRequest(url);
			httpRequest.execute();
			if (httpRequest.isFailed()) return null;
			JSONObject user = new JSONObject(httpRequest.getResponseText());
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void shareImage(Activity activity, boolean toTimeline, String imagePath) {
		if (!isWeChatAvailable(activity)) {
			return;
		}
		// A missing file ends the share silently, with no toast.
		if (!new File(imagePath).exists()) {
			return;
		}
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = imagePath;

		WXMediaMessage media = new WXMediaMessage();
		media.mediaObject = imageObject;
		try {
			ImageLoader imageLoader = new ImageLoader();
			Bitmap bmp = imageLoader.loadScaledBitmap(
					imagePath, new com.nostra13.universalimageloader.core.assist.ImageSize(64,96));
			// Any failure while loading or compressing the thumbnail aborts the whole image share,
			// because the send happens in the same try block.
			media.thumbData = compressToBytes(bmp);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = appendTimestamp("img");
			req.message = media;
			req.scene = (toTimeline) ? 1 : 0;
			// 发送数据到微信
			boolean isSuccess = api.sendReq(req);
			if (!isSuccess) {
				showErrorToast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void shareWebpage(Activity activity,
			boolean toTimeline, String webpageUrl, String title, String description, String imageUrl) {
		if (!isWeChatAvailable(activity)) {
			return;
		}

		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = webpageUrl;
		WXMediaMessage media = new WXMediaMessage(webpageObject);
		media.title = title;
		media.description = description;
		try {
			ImageLoader imageLoader = new ImageLoader();
			Bitmap bmp = imageLoader.loadScaledBitmap(
					imageUrl, new com.nostra13.universalimageloader.core.assist.ImageSize(64,96));
			// Unlike shareImage, a thumbnail failure here is only logged and the page is still
			// sent without thumbData.
			media.thumbData = compressToBytes(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("webpage");
		req.message = media;
		req.scene = (toTimeline) ? 1 : 0;
		// 发送数据到微信
		boolean isSuccess = api.sendReq(req);
		if (!isSuccess) {
			showErrorToast();
		}
	}
	
	public boolean isWeChatAvailable(Activity activity){
		// Each call builds a fresh api and shows a dialog when WeChat is missing or does not
		// support the API; when it does, the result of registerApp is returned.
		api = WXAPIFactory.createWXAPI(activity, appId);
		if (!(api.isWXAppInstalled() && api.isWXAppSupportAPI())) {
			AlertDialogHelper alertDialogHelper = new AlertDialogHelper(
					activity);
			alertDialogHelper
					.setMessage(activity.getString(Strings.wechat_unavailable));
			alertDialogHelper.setPositiveButton(android.R.string.ok, null);
			alertDialogHelper.show();
			return false;
		} else {
			// 将应用的appId注册到微信
			return api.registerApp(appId);
		}
	}
}
