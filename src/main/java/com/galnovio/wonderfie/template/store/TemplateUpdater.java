package com.galnovio.wonderfie.template.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.remote.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a template list (server call plugin/op with its type) and keeps its rows, the answer's
 * "List", in the "template_list" preferences for the list screens.
 */
public class TemplateUpdater {
	private final String op;
	private final String plugin;
	private final int type;

	public TemplateUpdater(String op, String plugin, int type) {
		this.op = op;
		this.plugin = plugin;
		this.type = type;
	}

	private SharedPreferences prefs() {
		return WFApp.getInstance().getSharedPreferences("template_list", Context.MODE_PRIVATE);
	}

	private String key() {
		return plugin + "_" + op + "_" + type;
	}

	/** Fetches the list on a worker thread, then closes the app's loading dialog. */
	public void update() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						WFApp.getInstance().dismissProgress();
					}
				});
			}
		}).start();
	}

	/** Fetches the list now (off the UI thread) and keeps it when the server answers. */
	public ApiResult fetch() {
		try {
			GatewayRequest request = new GatewayRequest(plugin, op);
			request.addParam("type", String.valueOf(type));
			ApiResult result = ResponseParser.parseResponse(request);
			if (!result.hasError()) {
				JSONArray list = ((JSONObject) result.getData()).optJSONArray("List");
				prefs().edit().putString(key(), list == null ? "[]" : list.toString()).commit();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseParser.getDefaultResult();
	}

	/** The rows last fetched, null when the list was never fetched. */
	public JSONArray getStoredList() {
		try {
			String json = prefs().getString(key(), null);
			return json == null ? null : new JSONArray(json);
		} catch (Exception e) {
			return null;
		}
	}
}
