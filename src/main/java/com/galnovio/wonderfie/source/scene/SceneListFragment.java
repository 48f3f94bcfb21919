/*
 * Shows a grid of scene templates for one `op` and `type`. The host sets these with `setOp` and
 * `setDefaultType` before adding the fragment, and they are saved and restored across recreation.
 * `onActivityCreated` finds the views, turns off both pull gestures and marks the view as
 * refreshing with a `SceneRefreshListener` attached. `SceneLoadCallback` later fills `items` and
 * creates the adapter. `onDestroy` clears the view fields, which the callback checks to drop late
 * results.
 */
package com.galnovio.wonderfie.source.scene;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.gui.BaseFragment;
import com.galnovio.wonderfie.template.download.DownloadManager;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.view.PullToRefreshView;

import java.util.List;

public final class SceneListFragment extends BaseFragment {
    PullToRefreshView refreshView;
    GridView gridView;
    List<TemplateObject> items;
    SceneAdapter adapter;
    String op;
    /**
     * Stays 0 unless `setDefaultType` sets it to 1. It goes into the load request and becomes the
     * adapter's display mode.
     */
    int type;
    /**
     * Created by `SceneRefreshListener` on first refresh and reused afterwards.
     */
    BaseAction loader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_list;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setDefaultType(){
        this.type = 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment restored after recreation gets its op and type back.
        if (savedInstanceState != null) {
            op = savedInstanceState.getString("op");
            type = savedInstanceState.getInt("type");
        }

        refreshView = (PullToRefreshView) (getView().findViewById(R.id.pull_refresh_view));
        gridView = (GridView) (getView().findViewById(R.id.grid_view));

        // Both pull directions are disabled, so refreshes only start from code.
        refreshView.setPullDownEnabled(false);
        refreshView.setRefreshing();
        refreshView.setOnRefreshListener(new SceneRefreshListener(this));
        refreshView.setPullUpEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("op", op);
        outState.putInt("type", type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `SceneLoadCallback` checks `refreshView` for null to ignore results that arrive after
        // this point.
        refreshView = null;
        gridView = null;
        items = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Download listeners are released whenever the page leaves the foreground.
        DownloadManager.getInstance().detachListeners();
    }
}
