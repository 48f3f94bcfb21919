package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.photo.PhotoFiles;
import com.galnovio.wonderfie.util.AppStorage2;

import java.util.Date;

final class SaveImageTask implements Runnable {

    final EditActivity activity;

    SaveImageTask(EditActivity editactivity) {
        activity = editactivity;
    }

    @Override
    public final void run() {
        // The file name is the current time in milliseconds, e.g. IMG_12345.png.
        String s = AppStorage2.getPhotoDir() + "IMG_" + (new Date()).getTime() + ".png";
        try
        {
            // saves the most processed bitmap that is available
            PhotoFiles.save(activity.effectBitmap != null ? activity.effectBitmap : activity.beautyBitmap != null ? activity.beautyBitmap : activity.editedBitmap != null ? activity.editedBitmap : activity.originalBitmap, s);
            activity.runOnUiThread(new SaveResultNavigator(this, s));
        }
        catch(Exception exception)
        {
            // On failure only the stack trace is printed and no result task is posted, so nothing
            // navigates.
            exception.printStackTrace();
        }
    }
}
