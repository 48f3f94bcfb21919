/*
 * Loads the image for the edit screen and prepares the first beauty result, posting UI steps as it
 * goes. It reads the path from the extras, shows the original through EditLoadedNotifier, installs
 * the face-model files and runs face detection, applies the stored auto level, builds the beauty
 * bitmap, then posts EditReadyUpdater. An empty path or an absent file posts MissingFileHandler
 * instead and stops there.
 */
package com.galnovio.wonderfie.gui;

import android.text.TextUtils;

import com.galnovio.graphlibray.jni.BeautyJni;
import com.galnovio.res.Raw;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

final class EditImageLoader implements Runnable {

    final EditActivity activity;
    
    EditImageLoader(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Without extras, the filePath already held by the activity is used.
        if(activity.extras != null)
            activity.filePath = activity.extras.getString("filepath");
        if(TextUtils.isEmpty(activity.filePath) || !(new File(activity.filePath)).exists())
        {
            activity.runOnUiThread(new MissingFileHandler(this));
            return;
        }
        activity.originalBitmap = activity.loadBitmap();
        activity.runOnUiThread(new EditLoadedNotifier(this));
        // model files used by the face detector
        String modelDir = activity.getFilesDir() + "/" + "stasm" + "/";
        File file = new File(modelDir);
        if(!file.exists())
            file.mkdirs();
        BeautyJni.installModels(activity, modelDir, Raw.stasmModelFirst, Raw.stasmModelSecond, Raw.stasmModelThird);
        Mat imgMat = new Mat();
        Utils.bitmapToMat(activity.originalBitmap, imgMat);
        boolean detected = activity.beautyJni.detectFace(imgMat.nativeObj, modelDir);
        BeautyJni.releaseMat(imgMat);
        activity.faceDetected = detected;
        // AutoLevel falls back to 1 when nothing is saved; the same index is later shown by
        // EditReadyUpdater.
        int autoLevel = activity.settings.getInt("AutoLevel", 1);
        activity.applyAutoLevel(autoLevel);
        activity.beautyBitmap = activity.beautyJni.process(activity.getBeautySource(), activity.firstBeautyArg, activity.secondBeautyArg, activity.thirdBeautyArg, activity.fourthBeautyArg, activity.fifthBeautyArg);
        activity.runOnUiThread(new EditReadyUpdater(this, autoLevel));
    }
}
