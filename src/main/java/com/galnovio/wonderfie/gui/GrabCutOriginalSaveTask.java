package com.galnovio.wonderfie.gui;

import com.galnovio.graphlibray.ImageCache;
import com.galnovio.wonderfie.util.FileUtil;

import java.io.IOException;

final class GrabCutOriginalSaveTask implements Runnable {

    final GrabCutActivity activity;

    GrabCutOriginalSaveTask(GrabCutActivity grabcutactivity) {
        activity = grabcutactivity;
    }

    @Override
    public final void run() {
        // Writes the cached source image as org.png in the session directory. On an IO error the
        // original is not recorded.
        String s = activity.session.getDir() + "org" + ".png";
        try
        {
            FileUtil.write(ImageCache.getInstance().getSource(), s);
            activity.session.setOriginal(s);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
