/*
 * Builds a TemplateUpdater for the scene plugin from the Bundle's "op" and "type" values. The
 * server is fetched only when forced or when nothing is stored yet. The stored rows are then
 * turned into Scenes.
 */
package com.galnovio.wonderfie.template.action;

import android.app.Activity;
import android.os.Bundle;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.store.TemplateUpdater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Template list actions. 20141171, the scene list (Bundle{op, type}): the rows kept by
 * TemplateUpdater, fetched first when forced or never fetched, as Scenes in the result's data.
 */
public class TemplateAction extends BaseAction {

	public TemplateAction(Activity activity) {
		super(activity);
	}

	@Override
	public ApiResult handle(int actionId, ActionParams params) {
		Bundle bundle = (Bundle) params.getValue();
		TemplateUpdater updater = new TemplateUpdater(bundle.getString("op"), Scene.plugin, bundle.getInt("type"));
		ApiResult result = new ApiResult();
		// If nothing is fetched, the empty ApiResult is returned as it is. If a fetch fails, its
		// error result is kept, but any earlier stored list is still read below.
		if (params.isForceRefresh() || updater.getStoredList() == null) {
			result = updater.fetch();
		}
		List<TemplateObject> scenes = new ArrayList<TemplateObject>();
		// After a failed first fetch this is null, so the data is an empty list.
		JSONArray rows = updater.getStoredList();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			Scene scene = new Scene();
			scene.setRowData(rows.optJSONObject(i));
			scenes.add(scene);
		}
		result.setData(scenes);
		return result;
	}
}
