/*
 * Loads the dialog's image file into a bitmap off the UI thread, then posts a BitmapLoadedTask
 * carrying that bitmap to the activity's UI thread for the image-mode Facebook share.
 */
package com.galnovio.wonderfie.member.share;

import android.graphics.Bitmap;

import com.galnovio.wonderfie.util.ImageLoader;

final class ImageLoadTask implements Runnable {
    final ShareDialog owner;

    ImageLoadTask(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    @Override
    public final void run() {
        final ImageLoader imageLoader = new ImageLoader();
        final Bitmap bitmap = imageLoader.loadBitmap(owner.imagePath);
        owner.activity.runOnUiThread(new BitmapLoadedTask(this, bitmap));

    }
}
