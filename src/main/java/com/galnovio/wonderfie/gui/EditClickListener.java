/*
 * Forwards each click on a view it is set on straight to EditActivity.onToolClick, passing the
 * clicked view.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;

final class EditClickListener implements android.view.View.OnClickListener {

    final EditActivity activity;

    EditClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onToolClick(view);
    }
}
