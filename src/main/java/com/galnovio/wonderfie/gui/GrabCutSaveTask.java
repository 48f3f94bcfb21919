package com.galnovio.wonderfie.gui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.photo.PhotoFiles;
import com.galnovio.wonderfie.util.AppStorage;

import java.io.File;
import java.io.UncheckedIOException;

final class GrabCutSaveTask implements Runnable {

    final GrabCutActivity activity;

    GrabCutSaveTask(GrabCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Usage counts are sent with the save event, e.g. "Fore:3 Back:1 Eraser:0 Daub:2
        // Circle:0".
        String counts = "Fore:" + activity.foreCount + " Back:" + activity.backCount + " Eraser:" + activity.eraserCount + " Daub:" + activity.daubCount + " Circle:" + activity.circleCount;
        activity.trackEventWithLabel(Strings.saveEvent, counts);
        // The result code stays -1 (RESULT_OK) unless the cutout bitmap is null or its file
        // cannot be written. In that case it becomes -2 and no file is written.
        int resultCode = Activity.RESULT_OK;
        String path;
        // the existing file is reused when nothing was edited
        if(activity.session == null || activity.session.isEdited())
        {
            path = AppStorage.getGrabCutDir() + activity.sessionName + ".png";
            File file = new File(path);
            // Any old file with the same name is deleted first, so a null cutout leaves no stale
            // image.
            if(file.exists())
                file.delete();
            Bitmap bitmap = GrabCutActivity.createResultBitmap(activity);
            // The current step is marked as saved, if there is a session, once the file is
            // written; a file that cannot be written is -2 as well.
            if(bitmap != null)
            {
                try
                {
                    PhotoFiles.save(bitmap, path);
                    if(activity.session != null)
                        activity.session.setSavedStep(activity.session.getStep());
                }
                catch(UncheckedIOException exception)
                {
                    exception.printStackTrace();
                    resultCode = -2;
                }
            }
            else
                resultCode = -2;
        } else
        {
            path = activity.filePath;
        }
        activity.runOnUiThread(new GrabCutResultNavigator(this, path, resultCode));
    }
}
