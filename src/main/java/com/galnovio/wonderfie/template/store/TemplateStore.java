package com.galnovio.wonderfie.template.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The downloaded templates: each one's server row, kept in the "template_store" preferences under
 * its type name and seq once all its files are on disk.
 */
public class TemplateStore {
	private final SharedPreferences prefs;

	public TemplateStore() {
		prefs = WFApp.getInstance().getSharedPreferences("template_store", Context.MODE_PRIVATE);
	}

	private static String key(TemplateObject template) {
		return template.getTempTypeName() + "_" + template.getSeq();
	}

	public boolean isDownloaded(TemplateObject template) {
		return prefs.contains(key(template));
	}

	public void save(TemplateObject template) {
		String row = template.getRowData() == null ? "{}" : template.getRowData().toString();
		prefs.edit().putString(key(template), row).commit();
	}

	/** The server rows of the downloaded templates of one type name. */
	public List<JSONObject> getRows(String typeName) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(typeName + "_")) {
				try {
					rows.add(new JSONObject((String) entry.getValue()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rows;
	}
}
