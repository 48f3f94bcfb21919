/*
 * Saves the edit result as a PNG in the photo directory, named IMG_ plus the current time in
 * milliseconds. Success posts SaveResultNavigator with the path. Any exception instead posts a
 * task that closes the progress and shows a failure toast.
 */
package com.galnovio.wonderfie.gui;

import android.widget.Toast;

import com.galnovio.CameraR;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.photo.PhotoFiles;
import com.galnovio.wonderfie.util.AppStorage;

import java.util.Date;

final class SaveImageTask implements Runnable {

    final EditActivity activity;

    SaveImageTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Example: a time of 1000 ms gives the photo directory plus IMG_1000.png.
        String path = AppStorage.getPhotoDir() + "IMG_" + (new Date()).getTime() + ".png";
        try
        {
            // saves the most processed bitmap that is available
            PhotoFiles.save(activity.effectBitmap != null ? activity.effectBitmap : activity.beautyBitmap != null ? activity.beautyBitmap : activity.editedBitmap != null ? activity.editedBitmap : activity.originalBitmap, path);
            // Reached only when the save returned without an exception.
            activity.runOnUiThread(new SaveResultNavigator(this, path));
        }
        catch(Exception exception)
        {
            // On failure nothing navigates: the progress ends and the user is told.
            exception.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WFApp.getInstance().dismissProgress();
                    Toast.makeText(activity, CameraR.string.photo_save_failed, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
