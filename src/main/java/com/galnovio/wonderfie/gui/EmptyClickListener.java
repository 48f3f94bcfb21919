/*
 * Its onClick has an empty body, so clicks on any view it is set on trigger no action.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
    final EditActivity activity;

    EmptyClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
