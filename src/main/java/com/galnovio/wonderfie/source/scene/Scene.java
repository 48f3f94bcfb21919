/*
 * Describes one scene template, made of a thumbnail, a background image and a front image. The
 * image fields are Objects whose runtime type follows `type`. When `type` is 1 they hold Integer
 * drawable ids, as `SceneFactory` sets them. Otherwise they hold the String file names that
 * `parseData` copies from `rowData`. `getOptions`, `getBgBitmap`, `getFrontBitmap`,
 * `writeToParcel` and the Parcel constructor all branch on `type == 1` to pick the matching cast.
 * Parcel writing and reading must stay in the same field order. Instances come back from a Parcel
 * through `SceneCreator`.
 */
package com.galnovio.wonderfie.source.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageFiles;
import com.galnovio.wonderfie.util.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Scene extends TemplateObject implements Parcelable {
    /**
     * `op` names the list operation given to `SceneListFragment`, `plugin` is passed to
     * `TemplateUpdater`, and `kSeq` is the row key that `parseData` reads the sequence from.
     */
    public static String op = "sceneList";
    public static String plugin = "wftpl";
    public static String kSeq = "SceneSeq";
    int key;
    int categorySeq;
    String desc;
    float price;
    String added;
    long fsize;
    /**
     * The Integer default 0 lets a scene built with `new Scene()` pass the Integer casts of the
     * `type == 1` branches before any image is set.
     */
    Object thumb = 0;
    /**
     * drawable类型时，为0表示为空
     */
    Object imgBg = 0;
    /**
     * drawable类型时，为0表示为空
     */
    Object imgFront = 0;
    List<ImagePosition> position;
    boolean coverYn;

    public Scene() {
    }

    @Override
    public void parseData() {
        // Each `opt*` call falls back to the given default when the key is absent, so a sparse row
        // still fills every field.
        key = CommonUtils.optInt(rowData, "key", 0);
        seq = CommonUtils.optInt(rowData, Scene.kSeq, 0);
        categorySeq = CommonUtils.optInt(rowData, "CategorySeq", 0);
        name = CommonUtils.optString(rowData, "name", "");
        desc = CommonUtils.optString(rowData, "desc", "");
        price = CommonUtils.getFloat(rowData, "price");
        // These assign Strings, so a parsed scene holds file names and is handled by the non-`type
        // == 1` branches below.
        thumb = CommonUtils.optString(rowData, "img", "");
        imgFront = CommonUtils.optString(rowData, "img_front", "");
        imgBg = CommonUtils.optString(rowData, "img_bg", "");
        added = CommonUtils.optString(rowData, "added", "");
        fsize = CommonUtils.getLong(rowData, "fsize");
        // Only a value of exactly 1 counts as true. For example, 2 or a missing key both give
        // false.
        coverYn = 1 == CommonUtils.optInt(rowData, "CoverYn", 0);
        // A missing `position` key passes an empty string to the position parser.
        position = parseImagePositions(CommonUtils.optString(rowData, "position", ""));
    }

    @Override
    public int getTempType() {
        return 1;
    }

    @Override
    public String getTempTypeName() {
        return "scene";
    }

    @Override
    public String dlBasePath() {
        // Downloaded scene files live under this directory, and `getOptions` resolves the front
        // image name against it too.
        return AppStorage.getSceneDir();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getCategorySeq() {
        return categorySeq;
    }

    public void setCategorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    public Object getThumb() {
        return thumb;
    }

    public void setThumb(Object thumb) {
        this.thumb = thumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public Object getImg_bg() {
        return imgBg;
    }

    public void setImg_bg(Object imgBg) {
        this.imgBg = imgBg;
    }

    public Object getImg_front() {
        return imgFront;
    }

    public void setImg_front(Object imgFront) {
        this.imgFront = imgFront;
    }

    public List<ImagePosition> getPosition() {
        return position;
    }

    public void setPosition(List<ImagePosition> position) {
        this.position = position;
    }

    public boolean isCoverYn() {
        return coverYn;
    }

    public void setCoverYn(boolean coverYn) {
        this.coverYn = coverYn;
    }

    /**
     * Reads bitmap options for the front image only. A `type == 1` scene uses its resource id, and
     * any other scene uses the local file under the scene directory. A missing file prints the
     * stack trace and returns null, so callers must handle null.
     */
    public BitmapFactory.Options getOptions() {
        BitmapFactory.Options opts = null;
        if (type == 1) {
            opts = ImageFiles.getResourceOptions((Integer) imgFront);
        } else {
            String imageName = AppStorage.getLocalPath(AppStorage.getSceneDir(), (String) imgFront);
            try {
                opts = ImageFiles.getFileOptions(new File(imageName));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return opts;
    }

    public Bitmap getBgBitmap(ImageLoader loader, int width, int height) {
        // For `type == 1`, null or 0 means no background, and null is returned without touching
        // the loader. Other types hand their String to the loader as it is.
        if(type == 1 && (imgBg == null || imgBg.equals(0))){
            return null;
        }else{
            return loader.loadScaledBitmap(imgBg, new com.nostra13.universalimageloader.core.assist.ImageSize(width, height));
        }
    }

    public Bitmap getFrontBitmap(ImageLoader loader, int width, int height) {
        // Same rule as the background: an empty drawable id gives null, and anything else goes to
        // the loader at the requested size.
        if(type == 1 && (imgFront == null || imgFront.equals(0))){
            return null;
        }else{
            return loader.loadScaledBitmap(imgFront, new com.nostra13.universalimageloader.core.assist.ImageSize(width, height));
        }
    }

    /**
     * Android looks up this field by name to rebuild scenes from a Parcel.
     */
    public static final Creator<Scene> CREATOR = new SceneCreator();

    /**
     * Reads in exactly the order `writeToParcel` writes. `type` is read second because it decides
     * whether the three image fields come back as ints or strings.
     */
    private Scene(Parcel in) {
        key = in.readInt();
        type = in.readInt();
        seq = in.readInt();
        categorySeq = in.readInt();
        name = in.readString();
        if(type == 1){
            thumb = in.readInt();
            imgBg = in.readInt();
            imgFront = in.readInt();
        }else {
            thumb = in.readString();
            imgBg = in.readString();
            imgFront = in.readString();
        }
        fsize = in.readLong();
        // The list is created fresh and filled using this class's loader, so that `ImagePosition`
        // entries can be resolved.
        position = new ArrayList<ImagePosition>();
        in.readList(position, getClass().getClassLoader());
        desc = in.readString();
        price = in.readFloat();
        added = in.readString();
        coverYn = in.readInt() == 1;
    }

    /**
     * Gives package access to the private Parcel constructor for `SceneCreator`. The byte only
     * makes the signature distinct.
     */
    Scene(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the background name first, then the front name. For a `type == 1` scene these are
     * the ids as decimal text.
     */
    public List<String> getDownloadImages() {
        List<String> images = new ArrayList<String>();
        images.add(imgBg.toString());
        images.add(imgFront.toString());
        return images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeInt(type);
        dest.writeInt(seq);
        dest.writeInt(categorySeq);
        dest.writeString(name);
        // The casts need all three fields to be Integer. The default 0 qualifies when a field was
        // never set.
        if(type == 1) {
            dest.writeInt((Integer) thumb);
            dest.writeInt((Integer) imgBg);
            dest.writeInt((Integer) imgFront);
        }else{
            // `String.valueOf` turns any object into text, so a field still at its default 0 is
            // written as "0".
            dest.writeString(String.valueOf(thumb));
            dest.writeString(String.valueOf(imgBg));
            dest.writeString(String.valueOf(imgFront));
        }
        dest.writeLong(fsize);
        dest.writeList(position);
        dest.writeString(desc);
        dest.writeFloat(price);
        dest.writeString(added);
        // The boolean is stored as 1 or 0, matching the `== 1` test in the Parcel constructor.
        dest.writeInt(coverYn?1:0);
    }
}
