package com.galnovio.wonderfie.member.share;

import android.graphics.Bitmap;
import android.os.Message;

import com.galnovio.wonderfie.WFApp;

/**
 * UI-thread end of the Facebook image load: the progress goes and the caller's callback gets the
 * bitmap as msg.obj in the second argument.
 */
final class BitmapLoadedTask implements Runnable {
    final ImageLoadTask owner;
    final Bitmap bitmap;

    BitmapLoadedTask(ImageLoadTask imageLoadTask, Bitmap bitmap) {
        this.owner = imageLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        WFApp.getInstance().dismissProgress();
        if (owner.owner.callback != null) {
            Message msg = new Message();
            msg.obj = bitmap;
            owner.owner.callback.onResult(null, msg);
        }
    }
}
