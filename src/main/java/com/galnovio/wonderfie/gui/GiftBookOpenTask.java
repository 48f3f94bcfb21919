/*
 * Opens a book detail screen from a JSON payload sent by the gift page: the magCode field becomes
 * magNbr and the web view's current title becomes the title.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;

import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.gui.BookExploreDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftBookOpenTask implements Runnable {

    final String json;
    final GiftJs js;

    GiftBookOpenTask(GiftJs js, String json) {
        this.js = js;
        this.json = json;
    }

    @Override
    public final void run() {
        try
        {
            // getString throws when magCode is absent, so malformed or incomplete JSON only prints
            // a stack trace and nothing opens.
            String magCode = (new JSONObject(json)).getString("magCode");
            Bundle bundle = new Bundle();
            bundle.putString("title", js.getWebview().getTitle());
            bundle.putString("magNbr", magCode);
            ArgumentFragment argument = new ArgumentFragment();
            argument.setExtras(bundle);
            js.getActivity().navigate(argument, BookExploreDetailActivity.class);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
