/*
 * Last UI step after SaveImageTask: closes the progress, tracks the save event and stores the new
 * path under filepath in the activity's extras. When the extras hold forResult set to true, they
 * go back to the caller and the edit screen finishes. Otherwise the same extras, marked with
 * ChooseUse and a title, open the photo preview.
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

final class SaveResultNavigator implements Runnable {
    final SaveImageTask owner;
    final String filePath;
    SaveResultNavigator(SaveImageTask owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        WFApp.getInstance().dismissProgress();
        owner.activity.trackEvent(Strings.saveEvent);
        // Extras are created when absent so filepath can always be stored; the same object is
        // passed on in both branches.
        if(owner.activity.extras == null)
            owner.activity.extras = new Bundle();
        owner.activity.extras.putString("filepath", filePath);
        // A missing forResult key counts as false, so the preview branch runs.
        if(owner.activity.extras.containsKey("forResult") && owner.activity.extras.getBoolean("forResult"))
        {
            Intent intent = new Intent();
            intent.putExtras(owner.activity.extras);
            owner.activity.setResult(Activity.RESULT_OK, intent);
            owner.activity.finish();
        } else
        {
            owner.activity.extras.putBoolean("ChooseUse", true);
            owner.activity.extras.putString("Title", owner.activity.getTitleText());
            ArgumentFragment argument = new ArgumentFragment();
            if(AppConfig.isHomeEnabled())
            {
                owner.activity.extras.putBoolean("ShowHome", true);
                argument.setParentHome();
            } else
            {
                argument.setParent(PhotoActivity.class);
            }
            // The preview receives every key already in extras, not only the ones added here.
            argument.setExtras(owner.activity.extras);
            owner.activity.navigate(argument, PhotoPreviewActivity.class);
        }
    }
}
