/*
 * Opens the purchase page in a browser. The URL comes from AppConfig under the key Purchase: the
 * cn entry in the China region, and the tw entry everywhere else.
 */
package com.torrodor.device.view;

import android.view.View;

import com.galnovio.wonderfie.remote.AppConfig;
import com.galnovio.wonderfie.util.BrowserUtil;
import com.galnovio.wonderfie.util.ScreenUtil;

final class PurchaseClickListener implements View.OnClickListener {
    final DeviceMain main;

    PurchaseClickListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        // The cn value is always read first and is replaced when the region check fails.
        String url = AppConfig.getInstance().getValue("Purchase", "cn");
        if (!ScreenUtil.isChinaRegion()) {
            url = AppConfig.getInstance().getValue("Purchase", "tw");
        }
        BrowserUtil.openUrl(this.main, url);
    }
}
