/*
 * Last UI step after GrabCutSaveTask, which passes in the saved path and its result code. It
 * closes the progress indicator. It then either returns the path to the calling activity or, after
 * a successful save, opens the photo preview with that path. The preview's parent is the home
 * screen when AppConfig enables it; otherwise it is PhotoActivity.
 */
package com.galnovio.wonderfie.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.remote.AppConfig;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;

final class GrabCutResultNavigator implements Runnable {

    final GrabCutSaveTask owner;
    final String filePath;
    final int result;

    GrabCutResultNavigator(GrabCutSaveTask owner, String filePath, int result) {
        this.owner = owner;
        this.filePath = filePath;
        this.result = result;
    }

    @Override
    public final void run() {
        WFApp.getInstance().dismissProgress();
        // In Return mode the path goes back to the caller with the save task's result code, and
        // the activity finishes. Otherwise a written file opens in the preview (a new bundle);
        // with nothing cut out the screen stays.
        if(owner.activity.useFor.equalsIgnoreCase("Return"))
        {
            // Any extras already held are kept and filepath is added to them, so the result
            // carries both.
            if(owner.activity.intentExtras == null)
                owner.activity.intentExtras = new Bundle();
            owner.activity.intentExtras.putString("filepath", filePath);
            Intent intent = new Intent();
            intent.putExtras(owner.activity.intentExtras);
            // The code can be -2 after a failed save; the path is still returned with it.
            owner.activity.setResult(result, intent);
            owner.activity.finish();
        } else if(result == Activity.RESULT_OK)
        {
            Bundle bundle = new Bundle();
            bundle.putString("filepath", filePath);
            bundle.putBoolean("ChooseUse", true);
            bundle.putBoolean("history", true);
            bundle.putString("Title", owner.activity.getString(Strings.grabCutTitle));
            ArgumentFragment argument = new ArgumentFragment();
            if(AppConfig.isHomeEnabled())
            {
                bundle.putBoolean("ShowHome", true);
                argument.setParentHome();
            } else
            {
                argument.setParent(PhotoActivity.class);
            }
            argument.setExtras(bundle);
            owner.activity.navigate(argument, PhotoPreviewActivity.class);
        }
    }
}
