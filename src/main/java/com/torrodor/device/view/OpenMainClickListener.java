package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

import com.torrodor.integration.Main;

final class OpenMainClickListener implements View.OnClickListener {
    final DeviceList list;

    OpenMainClickListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.list, Main.class);
        // An existing Main is reused. Zero
        // transitions plus finish() swap the screens without animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.list.startActivity(intent);
        this.list.overridePendingTransition(0, 0);
        this.list.finish();
    }
}
