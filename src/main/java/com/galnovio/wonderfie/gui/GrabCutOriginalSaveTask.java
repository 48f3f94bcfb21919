package com.galnovio.wonderfie.gui;

import com.galnovio.graphlibray.BitmapHolder;
import com.galnovio.wonderfie.util.ImageFiles;

import java.io.IOException;

final class GrabCutOriginalSaveTask implements Runnable {

    final GrabCutActivity activity;

    GrabCutOriginalSaveTask(GrabCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Writes the handed-over source image as org.png in the session directory. On an IO error the
        // original is not recorded.
        String path = activity.session.getDir() + "org" + ".png";
        try
        {
            ImageFiles.saveBitmap(BitmapHolder.getInstance().getBitmap(), path);
            activity.session.setOriginal(path);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
