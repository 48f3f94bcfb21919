package com.galnovio.wonderfie.gui;

import android.os.Bundle;

import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.gui.BookExploreDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftBookOpenTask implements Runnable {

    final String json;
    final GiftJs js;

    GiftBookOpenTask(GiftJs giftjs, String s) {
        js = giftjs;
        json = s;
    }

    @Override
    public final void run() {
        try
        {
            // magCode is required. getString throws when it is missing, and then nothing opens.
            String s = (new JSONObject(json)).getString("magCode");
            Bundle bundle = new Bundle();
            // The title is the web view's current page title.
            bundle.putString("title", js.getWebview().getTitle());
            bundle.putString("magNbr", s);
            ArgumentFragment argumentfragment = new ArgumentFragment();
            argumentfragment.setExtras(bundle);
            js.getActivity().navigate(argumentfragment, BookExploreDetailActivity.class);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
