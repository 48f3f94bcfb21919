/*
 * Connects one scene shown in `SceneAdapter` to the download flow. It builds a download plan from
 * the scene's size and image names. On download it saves the template and broadcasts a refresh
 * action. On use it returns the selected template to the activity that started the adapter's
 * context, then finishes that activity.
 */
package com.galnovio.wonderfie.source.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.download.DownloadHost;
import com.galnovio.wonderfie.template.download.DownloadPlan;
import com.galnovio.wonderfie.template.object.TemplateObject;

final class SceneActionCallback implements DownloadHost {
    /**
     * Scene this callback was created for, in `SceneAdapter.getView`.
     */
    final Scene scene;
    final SceneAdapter adapter;

    SceneActionCallback(SceneAdapter adapter, Scene scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    @Override
    public boolean isAutoUse() {
        return false;
    }

    @Override
    public DownloadPlan getDownloadPlan() {
        DownloadPlan plan = new DownloadPlan();
        plan.totalSize = scene.getFsize();
        plan.files = scene.getDownloadImages();
        return plan;
    }

    @Override
    public void onUse(TemplateObject selected) {
        // The caller reads the chosen template from the result extras under the "selectedBg" key.
        // `adapter.context` must be an Activity for the casts that follow.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBg", selected);
        intent.putExtras(bundle);
        ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) adapter.context).finish();
    }

    @Override
    public void onDownloaded(TemplateObject target) {
        // The template is saved before the broadcast, so receivers that reload see the new entry.
        adapter.templateStore.save(target);
        WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.scene.temp.refresh", null);
    }
}
