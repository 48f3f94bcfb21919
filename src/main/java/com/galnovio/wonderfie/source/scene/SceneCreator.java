/*
 * Rebuilds scenes from a Parcel for `Scene.CREATOR` through the package-private constructor, and
 * allocates typed arrays.
 */
package com.galnovio.wonderfie.source.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneCreator implements Parcelable.Creator<Scene> {
    @Override
    public Scene createFromParcel(Parcel source) {
        return new Scene(source, (byte) 0);
    }

    @Override
    public Scene[] newArray(int size) {
        return new Scene[size];
    }
}
