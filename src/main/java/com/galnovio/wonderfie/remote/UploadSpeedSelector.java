/*
 * Chooses an upload host from the gateway's "UploadServer" list using speeds recorded in the
 * "uploadSpeed" preferences, and wraps a GatewayRequest aimed at that host. The public constructor
 * calls the private singleton's selectBestHost. addParam, addFile and addHeader forward to the
 * request and do nothing when no request was built. send parses the response, then updates the
 * host's stored speed. A stored -999 never occurs; it is the "untested" default, and a stored -1
 * counts as a failed host.
 */
package com.galnovio.wonderfie.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.galnovio.res.StringIds;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.info.InfoProvider;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.base.ApiResult;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public final class UploadSpeedSelector {
	private static UploadSpeedSelector instance;
	private GatewayRequest request;
	/**
	 * Loaded once. If parsing fails it stays null and loading is retried on the next call.
	 */
	private JSONArray serverList;
	private SharedPreferences speedPrefs;
	private String currentHost;

	private UploadSpeedSelector() {
		speedPrefs = WFApp.getInstance().getSharedPreferences("uploadSpeed",
				Context.MODE_PRIVATE);
	}

	/**
	 * For example, prefix "p" and host "h" give the key "p_h", so records are kept per prefix.
	 */
	private static String speedKey(String host) {
		StringBuilder sb = new StringBuilder();
		sb.append(InfoProvider.getInstance().getKeyPrefix()).append("_").append(host);
		return sb.toString();
	}

	private static UploadSpeedSelector getInstance() {
		if (instance == null) {
			instance = new UploadSpeedSelector();
		}
		return instance;
	}

	/**
	 * When no upload list is stored, it clears the gateway to force a fetch, which may also store
	 * a new list.
	 */
	private String selectBestHost() {
		if (serverList == null) {
			String uploadHosts = GatewayRequest.getInstance().getUploadServer();
			if (TextUtils.isEmpty(uploadHosts)) {
				// 强制获取Gateway，若成功，则重新获取上传地址
				GatewayRequest.getInstance().clearGateway();
				String gw = GatewayRequest.getInstance().getGateway();
				if (!TextUtils.isEmpty(gw)) {
					uploadHosts = GatewayRequest.getInstance()
							.getUploadServer();
				}
			}
			if (!TextUtils.isEmpty(uploadHosts)) {
				try {
					serverList = new JSONArray(uploadHosts);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (serverList != null) {
			Logger.log(getClass(), serverList.toString());
			String host = "";
			String bestHost = "";
			int count = serverList.length();
			int speed;
			int maxSpeed = -999;
			boolean allFailed = true;
			// The first untested host in list order wins at once; otherwise the highest stored
			// speed wins. For example, speeds [-1, 30, 50] pick the third host.
			for (int i = 0; i < count; i++) {
				try {
					host = serverList.getString(i);
					String key = speedKey(host);
					speed = speedPrefs.getInt(key, -999);
					if (speed == -999) {
						// 还没测过速度的线路优先使用
						allFailed = false;
						bestHost = host;
						break;
					} else {
						if (speed != -1) {
							allFailed = false;
						}
						if (maxSpeed < speed) {
							maxSpeed = speed;
							bestHost = host;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// With speeds [-1, -1] the first host is still returned, because -1 beats the starting
			// -999. Clearing the records makes every host untested on the next pick.
			if (allFailed) {
				//在所有上传线路都失败时，清除失败记录，再次尝试
				for (int i = 0; i < count; i++) {
					try {
						host = serverList.getString(i);
						String key = speedKey(host);
						speedPrefs.edit().remove(key).commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return bestHost;
		} else {
			// "" when no list could be obtained; the constructor then builds no request.
			return "";
		}
	}

	/**
	 * 选择上传线路并创建请求
     * @param fun 接口消息号
     * @param op 操作
     */
	public UploadSpeedSelector(String fun, String op) {
		currentHost = getInstance().selectBestHost();
		if (!TextUtils.isEmpty(currentHost)) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("http://");
				sb.append(currentHost);
				sb.append("/");
				sb.append(GatewayRequest.getServicePath());
				request = new GatewayRequest(sb.toString(), fun, op);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public final void addParam(String key, String value) {
		if (request != null) {
			request.addParam(key, value);
		}
	}

	public final void addFile(String path, String field) {
		if (request != null) {
			request.addFile(path, field);
		}
	}

	public final void addHeader(String key, String value) {
		if (request != null) {
			request.addHeader(key, value);
		}
	}

	/**
	 * A first measurement is stored as is. After that, a success averages with the old value, e.g.
	 * (60+41)/2 = 50, or replaces a stored -1. A failure raises "_failcount"; when that is already
	 * 2, the new speed overwrites and the count resets.
	 */
	public final ApiResult send() {
		ApiResult result;
		if (request == null) {
			result = ResponseParser.buildErrorResult(WFApp.getInstance().getString(StringIds.operationFailed));
		} else {
			result = ResponseParser.parseResponse(request);
			int speed = request.getSpeed();
			Logger.log(getClass(), currentHost + "-speed:" + speed);
			String key = speedKey(currentHost);
			SharedPreferences speedPrefs = getInstance().speedPrefs;
			int oldSpeed = speedPrefs.getInt(key, -999);
			Editor editor = speedPrefs.edit();
			//第一次，直接覆盖
			if (oldSpeed == -999) {
				editor.putInt(key, speed);
			} else {
				if (!result.hasError()) {
					if (oldSpeed == -1) {
						editor.putInt(key, speed);
					} else {
						editor.putInt(key, (speed + oldSpeed) / 2);
					}
					editor.putInt(key + "_failcount", 0);
				} else {
					//如果本次投递失败
					int failCount = speedPrefs.getInt(key + "_failcount", 0);
					//失败次数已达最大值
					if (failCount == 2) {
						//用本次速度覆盖，重置计数
						editor.putInt(key, speed);
						editor.putInt(key + "_failcount", 0);
					} else {
						//累加计数
						editor.putInt(key + "_failcount", failCount + 1);
					}
				}
			}
			editor.commit();
		}
		return result;
	}
}
