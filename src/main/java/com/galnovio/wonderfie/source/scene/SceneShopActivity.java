/*
 * Hosts a `SceneListFragment` set up for the scene list operation with `type` 1, and takes its
 * title and page name from string resources.
 */
package com.galnovio.wonderfie.source.scene;

import android.os.Bundle;

import com.galnovio.R;
import com.galnovio.wonderfie.gui.BaseActivity;

/**
 * 场景商铺，即场景下载管理的入口
 */
public class SceneShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_shop;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, which gets its op and type back from its saved state.
        if(savedInstanceState == null) {
            SceneListFragment fragment = new SceneListFragment();
            fragment.setOp(Scene.op);
            fragment.setDefaultType();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scene_shop_title);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.scene_shop_page_name);
    }
}
