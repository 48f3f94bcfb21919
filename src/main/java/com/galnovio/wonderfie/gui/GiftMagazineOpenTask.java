/*
 * Opens a magazine screen from the JSON the gift page sends. The bundle always carries the title
 * from actName, the GiftActivity class name under actForClose, and a Magazine holding MagSeq. A
 * non-empty MagNbr also adds magNbr and actExpire and picks the book activity detail screen;
 * otherwise the template detail screen opens.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.gui.BookExploreACDetailActivity;
import com.galnovio.wonderfie.source.mag.Magazine;
import com.galnovio.wonderfie.source.mag.MagazineTemplateDetailActivity;
import com.galnovio.wonderfie.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftMagazineOpenTask implements Runnable {

    final String json;
    final GiftJs js;

    GiftMagazineOpenTask(GiftJs js, String json) {
        this.js = js;
        this.json = json;
    }

    @Override
    public final void run() {
        try
        {
            JSONObject data = new JSONObject(json);
            int magSeq = JsonUtil.getInt(data, "MagSeq", 0);
            Magazine magazine = new Magazine();
            magazine.setSeq(magSeq);
            Bundle bundle = new Bundle();
            String magNbr = JsonUtil.getString(data, "MagNbr", "");
            if(!TextUtils.isEmpty(magNbr))
            {
                bundle.putString("magNbr", magNbr);
                bundle.putString("actExpire", JsonUtil.getString(data, "actExpire", ""));
            }
            bundle.putString("title", JsonUtil.getString(data, "actName", ""));
            bundle.putString("actForClose", "com.galnovio.wonderfie.gui.GiftActivity");
            bundle.putParcelable("magTemp", magazine);
            ArgumentFragment argument = new ArgumentFragment();
            argument.setExtras(bundle);
            // Example: {"MagSeq":5,"MagNbr":"A1"} gives a magazine with seq 5 and magNbr A1 and
            // opens BookExploreACDetailActivity; with MagNbr absent or empty,
            // MagazineTemplateDetailActivity opens instead.
            if(TextUtils.isEmpty(magNbr))
                js.getActivity().navigate(argument, MagazineTemplateDetailActivity.class);
            else
                js.getActivity().navigate(argument, BookExploreACDetailActivity.class);
        }
        catch(JSONException e)
        {
            // A parse failure only prints the stack trace; no screen opens.
            e.printStackTrace();
        }
    }
}
