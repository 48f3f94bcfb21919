/*
 * Declares the three stitch events: start, completion with a bitmap, and failure.
 */
package com.torrodor.panorama;

import android.graphics.Bitmap;

/**
 * 圖片拼接事件監聽。
 */
public interface StitchListener {
    void onStitchStart();

    void onStitchComplete(Bitmap b);

    void onStitchFailed();
}
