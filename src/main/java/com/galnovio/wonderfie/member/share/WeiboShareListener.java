/*
 * Builds and sends a Weibo share after the Weibo login calls back, reading everything from the
 * owning ShareDialog. Image mode loads the full bitmap and sends it as JPEG data in an
 * ImageObject. Webpage mode sends a WebpageObject with title, description, link and a small JPEG
 * thumbnail. In both modes a Weibo API is created and registered on each call, and nothing is sent
 * when the Weibo app is not installed.
 */
package com.galnovio.wonderfie.member.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

final class WeiboShareListener implements Callback {
    final ShareDialog owner;

    WeiboShareListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    @Override
    public final void onResult(Message success, Message fail) {
        if (owner.shareMode == 1) {
            Activity activity = owner.activity;
            String path = owner.imagePath;
            new ImageShowSuccessCallback(this);
            new ImageShowFailureCallback(this);
            // The API is created and registered on every call with the configured app key, before
            // the install check.
            IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity,
                    ShareKeys.WEIBO_APP_KEY);
            api.registerApp();
            // When the Weibo app is absent, nothing is sent and no message is shown.
            if (api.isWeiboAppInstalled()) {
                try {
                    // The full-size bitmap is loaded, unlike the scaled thumbnail in webpage mode;
                    // any failure from here to sending is caught and only printed.
                    Bitmap loaded = new ImageLoader().loadBitmap(path);
                    WeiboMessage message = new WeiboMessage();
                    ImageObject imageObject = new ImageObject();
                    Bitmap bitmap = new BitmapDrawable(WFApp.getInstance().getResources(), loaded).getBitmap();
                    ByteArrayOutputStream stream = null;
                    try {
                        stream = new ByteArrayOutputStream();
                        // JPEG at quality 85 becomes the image data; if compression fails it is
                        // logged and the message is still sent without image data.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                        imageObject.imageData = stream.toByteArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("Weibo.ImageObject", "put thumb failed");
                    } finally {
                        if (stream != null) {
                            try {
                                // The stream is closed in finally whether compression succeeded or
                                // not.
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    message.mediaObject = imageObject;
                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // The transaction id is the current time in milliseconds.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = message;
                    api.sendRequest(activity, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Activity activity = owner.activity;
            String title = owner.shareName;
            String text = owner.getShareText();
            String link = owner.shareLink;
            String path = owner.imagePath;
            new WeiboShowSuccessCallback(this);
            new WeiboShowFailureCallback(this);
            IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity,
                    ShareKeys.WEIBO_APP_KEY);
            api.registerApp();
            // Webpage mode has no outer try, unlike image mode.
            if (api.isWeiboAppInstalled()) {
                WeiboMessage message = new WeiboMessage();
                WebpageObject webpageObject = new WebpageObject();
                // A random UUID with its hyphens removed, 32 hex characters, identifies each
                // webpage object.
                webpageObject.identify = UUID.randomUUID().toString().replace("-", "");
                webpageObject.title = title;
                webpageObject.description = text;
                // The thumbnail goes through loadScaledBitmap, not a full-size load, then is
                // compressed as JPEG at quality 85. A null bitmap throws inside the try and is
                // only logged.
                Bitmap bitmap = new ImageLoader().loadScaledBitmap(path, new com.nostra13.universalimageloader.core.assist.ImageSize(64, 96));
                ByteArrayOutputStream stream = null;
                try {
                    stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                    webpageObject.thumbData = stream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The same joined text serves as both the description and the default text.
                webpageObject.actionUrl = link;
                webpageObject.defaultText = text;
                message.mediaObject = webpageObject;
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = message;
                api.sendRequest(activity, request);
            }
        }
    }
}
