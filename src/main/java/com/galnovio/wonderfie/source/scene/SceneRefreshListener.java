/*
 * Starts loading scene templates for its fragment. When `tip` is true it also shows a loading
 * message and runs a `TemplateUpdater` for the fragment's op, the scene plugin and type. In every
 * case it then starts the fragment's loader with a forced refresh, and `SceneLoadCallback` handles
 * the reply.
 */
package com.galnovio.wonderfie.source.scene;

import android.os.Bundle;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.template.action.TemplateAction;
import com.galnovio.wonderfie.template.store.TemplateUpdater;
import com.galnovio.wonderfie.view.OnPullRefreshListener;

final class SceneRefreshListener implements OnPullRefreshListener {
    final SceneListFragment fragment;

    SceneRefreshListener(SceneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(boolean tip) {
        if (tip) {
            fragment.showLoading(R.string.loading);
            new TemplateUpdater(fragment.op, Scene.plugin, fragment.type).update();
        }
        Bundle bundle = new Bundle();
        bundle.putString("op", fragment.op);
        bundle.putInt("type", fragment.type);
        ActionParams ap = new ActionParams(bundle);
        // Forces a fresh load on every refresh.
        ap.setForceRefresh(true);
        // The loader is created once and kept on the fragment for later refreshes.
        if (fragment.loader == null) {
            fragment.loader = new TemplateAction(fragment.getActivity());
        }
        fragment.loader.start(20141171, ap, new SceneLoadCallback(fragment));
    }

    /**
     * Does nothing, since the fragment turns pull-up off.
     */
    @Override
    public void onLoadMore(int position) {
    }
}
