package com.galnovio.wonderfie.gui;

import android.graphics.Bitmap;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.photo.PhotoFiles;
import com.galnovio.wonderfie.util.AppStorage;

import java.io.File;
import java.io.UncheckedIOException;

final class GrabCutSaveTask implements Runnable {

    final GrabCutActivity activity;

    GrabCutSaveTask(GrabCutActivity grabcutactivity) {
        activity = grabcutactivity;
    }

    @Override
    public final void run() {
        // Usage counts are sent with the save event, e.g. "Fore:3 Back:1 Eraser:0 Daub:2
        // Circle:0".
        String s = (new StringBuilder("Fore:")).append(activity.foreCount).append(" Back:").append(activity.backCount).append(" Eraser:").append(activity.eraserCount).append(" Daub:").append(activity.daubCount).append(" Circle:").append(activity.circleCount).toString();
        activity.trackEvent(Strings.saveEvent, s);
        // The result code stays -1 (RESULT_OK) unless the cutout bitmap is null or its file
        // cannot be written. In that case it becomes -2 and no file is written.
        int i = -1;
        String s1;
        // the existing file is reused when nothing was edited
        if(activity.session == null || activity.session.isEdited())
        {
            s1 = AppStorage.getGrabCutDir() + activity.sessionName + ".png";
            File file = new File(s1);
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
                    PhotoFiles.save(bitmap, s1);
                    if(activity.session != null)
                        activity.session.setSavedStep(activity.session.getStep());
                }
                catch(UncheckedIOException exception)
                {
                    exception.printStackTrace();
                    i = -2;
                }
            }
            else
                i = -2;
        } else
        {
            s1 = activity.filePath;
        }
        activity.runOnUiThread(new GrabCutResultNavigator(this, s1, i));
    }
}
