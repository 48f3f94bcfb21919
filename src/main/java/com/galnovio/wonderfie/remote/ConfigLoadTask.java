/*
 * Fetches the "getConfig" operation through GatewayRequest, without login info and with the area
 * code, on the thread started by AppConfig.readConfig. When the response differs from the cached
 * text and has RetCode 1, it stores the response and sets owner.configLoaded. It replaces the
 * loading image when its name changed, then broadcasts the config-update action so listeners
 * reread. Any exception is printed and leaves configLoaded false, so a later read retries.
 */
package com.galnovio.wonderfie.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.CommonUtils;

import java.io.File;

import org.json.JSONObject;

final class ConfigLoadTask implements Runnable {
	final AppConfig owner;

	ConfigLoadTask(AppConfig config) {
		owner = config;
	}

	@Override
	public final void run() {
		try {
			GatewayRequest request = new GatewayRequest("", "getConfig", false, true);
			request.execute();
			if (!request.isFailed()) {
				String data = request.getResponse();
				SharedPreferences sp = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
				Editor editor;
				String oldData = sp.getString("appConfig", "");
				// Identical text means nothing changed, so the task only marks the config loaded:
				// no parse, write or broadcast.
				if (oldData.equals(data)) {
					owner.configLoaded = true;
				} else {
					JSONObject json = new JSONObject(data);
					// getInt throws when RetCode is missing, which ends the task in the catch with
					// nothing stored.
					int retCode = json.getInt("RetCode");
					boolean success = (retCode == 1);
					if (success) {
						owner.configLoaded = true;
						editor = sp.edit();
						// Stored before the image handling, so a later exception still leaves the
						// new config saved and configLoaded true, but skips the broadcast.
						editor.putString("appConfig", json.toString());
						editor.commit();

						if (json.has("Loading")) {
							JSONObject loadingConfig = json.getJSONObject("Loading");
							String newLoadingImg = loadingConfig.getString("img");

							// 判断上次的配置中，是否有这个图片
							String oldLoadingImg = "";
							if (!TextUtils.isEmpty(oldData)) {
								JSONObject oldJson = new JSONObject(oldData);
								if (oldJson.has("Loading")) {
									oldLoadingImg = CommonUtils.optString(
											oldJson.getJSONObject("Loading"),
											"img", "");
								}
							}
							// 如果两个图片名称不一样，则删除老图片，下载新图片
							if (!oldLoadingImg.equals(newLoadingImg)) {
								if (!TextUtils.isEmpty(oldLoadingImg)) {
									String path = AppConfig.getImagePath(oldLoadingImg);
									File oldFile = new File(path);
									if (oldFile.exists()) {
										// The return value of delete is ignored.
										oldFile.delete();
									}
								}
								// An empty new name reaches ImageDownloadTask, which skips it.
								owner.downloadImage(newLoadingImg);
							}
						}
						// 发送广播，重新读取配置
						WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.appconfig.update", (Bundle) null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
