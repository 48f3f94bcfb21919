/*
 * Builds the bundled scenes from app drawables. The default scene comes first, then one scene per
 * entry of the "scene" asset JSON array, with resource names resolved to drawable ids. Every scene
 * made here has `type` 1 and Integer image fields.
 */
package com.galnovio.wonderfie.source.scene;

import android.text.TextUtils;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.AppStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SceneFactory {

    public static List<Object> loadScenes() {
        List<Object> scenes = new ArrayList<Object>();
        // The default scene always comes first, even when the asset list is empty or fails to
        // parse.
        scenes.add(createDefaultScene());
        List<Object> list = loadAssetScenes();
        scenes.addAll(list);
        return scenes;
    }

    public static Scene createDefaultScene() {
        return createScene(R.drawable.scene_default_thumb, R.drawable.scene_default_bg, -1);
    }

    private static List<Object> loadAssetScenes() {
        List<Object> scenes = new ArrayList<Object>();
        String json = AppStorage.readAsset("scene");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // A missing key throws `JSONException`, which ends the loop. Scenes added before
                // the bad entry are kept.
                int drawableId = WFApp.getInstance().getResourceId("drawable", object.getString("thumb"));
                int bg = WFApp.getInstance().getResourceId("drawable", object.getString("img_bg"));
                String imgFront = object.getString("img_front");
                int frontId = -1;
                // An empty `img_front` leaves `frontId` at -1, so `createScene` keeps the front
                // image empty.
                if (!TextUtils.isEmpty(imgFront)) {
                    frontId = WFApp.getInstance().getResourceId("drawable", imgFront);
                }
                scenes.add(createScene(drawableId, bg, frontId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scenes;
    }

    private static Scene createScene(int thumbId, int bgId, int frontId) {
        Scene scene = new Scene();
        // The seq is the negated background id. For example, a background id of 25 gives seq -25,
        // and two scenes with the same background share a seq.
        scene.setSeq(-bgId);
        scene.setThumb(thumbId);
        scene.setImg_bg(bgId);
        // Only positive ids are set. -1 or 0 leaves the front at its default 0, which marks it
        // empty.
        if (frontId > 0) {
            scene.setImg_front(frontId);
        }
        scene.setType(1);
        return scene;
    }
}
