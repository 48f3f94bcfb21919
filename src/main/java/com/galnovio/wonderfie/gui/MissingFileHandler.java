/*
 * Posted by EditImageLoader when the path is empty or the file is absent: shows a long toast, then
 * leaves the edit screen as if back were pressed.
 */
package com.galnovio.wonderfie.gui;

import android.widget.Toast;

import com.galnovio.res.Strings;

final class MissingFileHandler implements Runnable {

    final EditImageLoader owner;
    
    MissingFileHandler(EditImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, Strings.fileMissing, Toast.LENGTH_LONG).show();
        owner.activity.onBackPressed();
    }
}
