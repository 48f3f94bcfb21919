/*
 * Loads the given URL in the gift page's web view after logging it; does nothing when the web view
 * is null.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.log.Logger;

final class GiftLoadUrlTask implements Runnable {

    final String url;
    final GiftJs js;

    GiftLoadUrlTask(GiftJs js, String url) {
        this.js = js;
        this.url = url;
    }

    @Override
    public final void run() {
        if(js.getWebview() != null)
        {
            Logger.debug(getClass(), "loadJs:" + url);
            js.getWebview().loadUrl(url);
        }
    }
}
