package com.galnovio.wonderfie.template.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;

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
}
