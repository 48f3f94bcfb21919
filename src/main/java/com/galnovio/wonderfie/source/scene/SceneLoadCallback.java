/*
 * Applies the result of a scene list load to its fragment. It shows a toast on error and stops the
 * refresh indicator. It then replaces the contents of `items` in place and either creates the
 * adapter and grid binding on the first result or notifies the existing adapter.
 */
package com.galnovio.wonderfie.source.scene;

import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.template.object.TemplateObject;

import java.util.ArrayList;
import java.util.List;

final class SceneLoadCallback implements ResultListener {
    final SceneListFragment fragment;


    SceneLoadCallback(SceneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResult ret) {
        // A result that arrives after the fragment was destroyed (the screen was turned) is dropped.
        if (fragment.refreshView == null) {
            return;
        }
        if (ret.hasError()) {
            Toast.makeText(fragment.getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
        fragment.refreshView.onRefreshComplete();
        // The list is cleared in place rather than replaced, because the adapter holds this same
        // list object.
        if (fragment.items == null) {
            fragment.items = new ArrayList<TemplateObject>();
        } else {
            fragment.items.clear();
        }
        // Null data leaves the list empty, and the grid then shows its empty view.
        List<TemplateObject> result = (List<TemplateObject>) ret.getData();
        if (result != null) {
            fragment.items.addAll(result);
        }
        if (fragment.adapter == null) {
            // The adapter is created only on the first result. The fragment's type becomes its
            // display mode.
            fragment.adapter = new SceneAdapter(fragment.getActivity(), fragment.items, fragment.type);
            fragment.gridView.setAdapter(fragment.adapter);
            fragment.gridView.setEmptyView(fragment.getView().findViewById(R.id.empty_view));
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
