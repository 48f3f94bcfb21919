/*
 * Static helpers for the member profile. They resolve string resources by name, produce and show
 * the user's avatar, and report which sign-in providers are configured. loadAvatar reads the
 * "photo" value stored in MemberManager and falls back to defaultAvatar, which scales the device
 * wallpaper to a 120 dp square.
 */
package com.galnovio.wonderfie.member;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnovio.resource.ResIds;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.remote.AppConfig;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.CommonUtils;

public final class MemberHelper {

    /**
     * Looks the name up as a string resource. When the id is 0 or less, the key itself is
     * returned; for example, an unknown "foo" yields "foo".
     */
    public static String getStringResource(final String key) {
        String value = key;
        final int id = WFApp.getInstance().getResourceId("string", key);
        if (id > 0) {
            value = WFApp.getInstance().getString(id);
        }
        return value;
    }

    /**
     * 默认头像，取自用户壁纸
     * @return 头像Bitmap
     */
    public static Bitmap defaultAvatar() {
        final WFApp app = WFApp.getInstance();

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // The cast assumes the wallpaper drawable is a BitmapDrawable; any other drawable type
        // throws ClassCastException to the caller.
        final BitmapDrawable drawable = (BitmapDrawable) wallpaperManager.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null) {
            // Width and height both become 120 dp in pixels, so a non-square wallpaper is
            // stretched rather than cropped.
            final int size = CommonUtils.dpToPx(app, 120);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }
        return bitmap;
    }
    
    public static void loadAvatar(final ImageView ivAvatar) {
        final Object tag = ivAvatar.getTag();
        // A non-empty tag on the view skips loading entirely and leaves the view's current image
        // in place.
        if (tag == null || tag.toString().isEmpty()) {
            String photoPath = MemberManager.getInstance().getString("photo");
            if (TextUtils.isEmpty(photoPath)) {
                ivAvatar.setImageBitmap(defaultAvatar());
            } else {
                // A stored photo path goes through ImageLoader with the image directory and the
                // DEFAULT_AVATAR drawable.
                new ImageLoader(AppStorage.getImageDir(),
                        WFApp.getInstance().getResources().getDrawable(ResIds.DEFAULT_AVATAR))
                        .load(photoPath, ivAvatar, null, null);
            }
        }
    }

    public static void setAvatar(BaseActivity activity, ImageView ivAvatar) {
        CommonUtils.dpToPx(activity, 120);

        loadAvatar(ivAvatar);
    }

    /**
     * 是否开启Facebook登录
     */
    public static boolean isFacebookEnabled() {
        // Facebook counts as enabled unless the config value equals "false" ignoring case, so a
        // null value also counts as enabled.
        return !"false".equalsIgnoreCase(AppConfig.getInstance().getValue("Facebook", "enable"));
    }

    public static boolean hasGoogleConfig() {
        // Each has*Config check is true only when the matching ShareKeys constant is non-empty.
        return !TextUtils.isEmpty(ShareKeys.GOOGLE_KEY);
    }

    public static boolean hasTwitterConfig() {
        return !TextUtils.isEmpty(ShareKeys.TWITTER_KEY);
    }

    public static boolean hasWeiboConfig() {
        return !TextUtils.isEmpty(ShareKeys.WEIBO_KEY);
    }

    public static boolean hasQqConfig() {
        return !TextUtils.isEmpty(ShareKeys.QQ_KEY);
    }

    public static boolean hasLinkedInConfig() {
        return !TextUtils.isEmpty(ShareKeys.LINKEDIN_KEY);
    }

}
