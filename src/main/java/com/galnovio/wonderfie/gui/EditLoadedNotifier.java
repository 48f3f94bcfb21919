/*
 * Posted once the original bitmap is loaded, so the preview shows it before face detection and
 * beauty processing finish.
 */
package com.galnovio.wonderfie.gui;

final class EditLoadedNotifier implements Runnable {
    final EditImageLoader owner;
    
    EditLoadedNotifier(EditImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.refreshPreview();
    }
}
