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

/**
 * Opens a magazine from JSON sent by the page. MagSeq defaults to 0 and the text fields default to
 * empty strings.
 */
final class GiftMagazineOpenTask implements Runnable {

    final String json;
    final GiftJs js;

    GiftMagazineOpenTask(GiftJs giftjs, String s) {
        js = giftjs;
        json = s;
    }

    @Override
    public final void run() {
        try
        {
            JSONObject jsonobject = new JSONObject(json);
            int i = JsonUtil.getInt(jsonobject, "MagSeq", 0);
            Magazine magazine = new Magazine();
            magazine.setSeq(i);
            Bundle bundle = new Bundle();
            String s = JsonUtil.getString(jsonobject, "MagNbr", "");
            // actExpire is passed along only when MagNbr is present.
            if(!TextUtils.isEmpty(s))
            {
                bundle.putString("magNbr", s);
                bundle.putString("actExpire", JsonUtil.getString(jsonobject, "actExpire", ""));
            }
            bundle.putString("title", JsonUtil.getString(jsonobject, "actName", ""));
            bundle.putString("actForClose", "com.galnovio.wonderfie.gui.GiftActivity");
            bundle.putParcelable("magTemp", magazine);
            ArgumentFragment argumentfragment = new ArgumentFragment();
            argumentfragment.setExtras(bundle);
            // Without MagNbr the template detail screen opens. With one, the book detail screen
            // opens.
            if(TextUtils.isEmpty(s))
                js.getActivity().navigate(argumentfragment, MagazineTemplateDetailActivity.class);
            else
                js.getActivity().navigate(argumentfragment, BookExploreACDetailActivity.class);
        }
        catch(JSONException jsonexception)
        {
            // Malformed JSON is only logged, and no screen opens.
            jsonexception.printStackTrace();
        }
    }
}
