/*
 * Shows a dialog of share channels and sends the dialog's content to the one tapped: either a
 * webpage with name, subject, picture and link (mode 0) or a single local image (mode 1).
 * showShareDialog builds one map per channel with img, name and type keys, filters them by
 * configured app keys, orders them by locale and binds them through a SimpleAdapter.
 * shareToChannel reads the tapped type back from that adapter, so showShareDialog must run first.
 * Each type then goes to a platform helper, an explicit SEND intent, the Facebook callback, or a
 * login whose callback posts later. The host activity must forward onActivityResult so Weibo and
 * QQ results reach their handlers.
 */
package com.galnovio.wonderfie.member.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galnovio.res.Layouts;
import com.galnovio.res.ResIds;
import com.galnovio.res.Strings;
import com.galnovio.res.Styles;
import com.galnovio.res.ViewIds;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.analytics.EventTracker;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberHelper;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.member.auth.GooglePlusLogin;
import com.galnovio.wonderfie.member.auth.QQLogin;
import com.galnovio.wonderfie.member.auth.TwitterShare;
import com.galnovio.wonderfie.member.auth.WeChatHelper;
import com.galnovio.wonderfie.member.auth.WeiboLogin;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareDialog {

    /**
     * Title of a webpage share, used as the Facebook name, the QQ title and the Weibo title; only
     * the webpage constructor sets it.
     */
    String shareName;
    private String shareSubject;
    private String sharePicture;
    /**
     * Local image file path read by the bitmap loaders, the SEND intent Uri, QQ, Twitter media
     * and, in webpage mode, the WeChat and Qzone thumbnails.
     */
    String imagePath;
    String shareLink;
    /**
     * Receives the Facebook webpage bundle, wrapped in a Message passed as the second argument
     * with the first left null.
     */
    Callback callback;
    /**
     * 0 means webpage share and 1 means image share; the constructor sets it, and both the channel
     * list and every send branch switch on it.
     */
    int shareMode = 0;
    Activity activity;
    Dialog dialog;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * Backing list handed to the adapter on first build; later builds refill this same instance so
     * the adapter sees the new entries.
     */
    private List<Map<String, Object>> items;
    /**
     * Event label sent with every channel tap, taken from the webpage or image source string
     * chosen by the constructor.
     */
    private String sourceLabel = "";
    private String title;
    private String subtitle;

    /**
     * Kept after a share starts so onActivityResult can forward results to them; each new Weibo or
     * QQ tap replaces the previous instance.
     */
    private WeiboLogin sinaShare;
    private QQLogin qqShare;
    private GooglePlusLogin googlePlusShare;

    /**
     * Webpage share (mode 0). A path that is a valid URL is replaced by the local path AppStorage
     * gives for the folder, so later code opening imagePath as a file or bitmap gets a local path.
     */
    public ShareDialog(Activity activity, String shareName, String shareSubject, String picture, String path, String link, String folder) {
        sourceLabel = WFApp.getInstance().getString(Strings.shareSourceWebpage);
        this.shareMode = 0;
        this.activity = activity;
        this.shareName = shareName;
        this.shareSubject = shareSubject;
        this.sharePicture = picture;
        imagePath = path;
        if (URLUtil.isValidUrl(imagePath)) {
            imagePath = AppStorage.getLocalPath(folder, imagePath);
        }
        this.shareLink = link;
    }

    /**
     * Image share (mode 1): only the activity and image path are set, so the name, subject,
     * picture and link stay null.
     */
    public ShareDialog(Activity activity, String pathOfImage) {
        sourceLabel = WFApp.getInstance().getString(Strings.shareSourceImage);
        this.activity = activity;
        imagePath = pathOfImage;
        this.shareMode = 1;
    }

    /**
     * Appends to and returns the caller's list; the return value is not needed because the same
     * list is mutated.
     */
    private List<Map<String, Object>> addPrimaryChannels(List<Map<String, Object>> items) {
        if (MemberHelper.isFacebookEnabled()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", ResIds.iconFacebook);
            map.put("name", activity.getString(Strings.facebook));
            map.put("type", "fb");
            items.add(map);
        }
        // LINE is always listed; whether the app is installed is only checked when it is tapped.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", ResIds.iconLine);
        map.put("name", activity.getString(Strings.line));
        map.put("type", "line");
        items.add(map);
        // Instagram is offered only for image shares and only when a client id is configured.
        if (this.shareMode == 1 && !TextUtils.isEmpty(ShareKeys.INSTAGRAM_CLIENT_ID)) {
            map = new HashMap<String, Object>();
            map.put("img", ResIds.iconInstagram);
            map.put("name", activity.getString(Strings.instagram));
            map.put("type", "instagram");
            items.add(map);
        }
        if (MemberHelper.hasTwitterConfig()) {
            map = new HashMap<String, Object>();
            map.put("img", ResIds.iconTwitter);
            map.put("name", activity.getString(Strings.twitter));
            map.put("type", "twitter");
            items.add(map);
        }
        return items;
    }

    /**
     * Appends Weibo and QQ entries, each gated on its configuration, to the caller's list in
     * place.
     */
    private List<Map<String, Object>> addChineseChannels(List<Map<String, Object>> items) {
        if (MemberHelper.hasWeiboConfig()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", ResIds.iconSina);
            map.put("name", activity.getString(Strings.sina));
            map.put("type", "sina");
            items.add(map);
        }

        if (MemberHelper.hasQqConfig()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", ResIds.iconQq);
            map.put("name", activity.getString(Strings.qq));
            map.put("type", "qq");
            items.add(map);

            // Qzone is offered only for webpage shares, and only when QQ itself is configured.
            if (this.shareMode != 1) {
                map = new HashMap<String, Object>();
                map.put("img", ResIds.iconQzone);
                map.put("name", activity.getString(Strings.qzone));
                map.put("type", "qzone");
                items.add(map);
            }
        }
        return items;
    }

    /**
     * timeLine is false for the single-chat entry and true for the group entry.
     */
    private void shareToWeChat(boolean timeLine) {
        WeChatHelper helper = new WeChatHelper();
        if (shareMode == 0) {
            // The webpage share passes imagePath, a local file after the constructor's URL
            // conversion, rather than the picture URL.
            helper.shareWebpage(activity, timeLine, shareLink, shareName, shareSubject, imagePath);
        } else {
            helper.shareImage(activity, timeLine, imagePath);
        }
    }

    /**
     * Linear scan of every installed application for the LINE package name; returns false when the
     * list has no match.
     */
    private boolean isLineInstalled() {
        boolean installed = false;

        List<ApplicationInfo> packages;
        PackageManager packageManager = activity.getPackageManager();
        packages = packageManager.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            // An exact package-name match is required; a differently named LINE build counts as
            // not installed.
            if (packageInfo.packageName.equals("jp.naver.line.android")) {
                installed = true;
                break;
            }
        }

        return installed;
    }

    /**
     * Builds a file Uri straight from imagePath for the SEND intents, logging the path first.
     */
    private Uri createImageUri() {
        Uri uri = null;

        File file;
        Logger.debug(getClass(), "m_localImage:" + imagePath);
        file = new File(imagePath);
        uri = Uri.fromFile(file);

        return uri;
    }

    /**
     * Joins subject and link with two spaces, e.g. subject "Hi" and link "L" give "Hi  L"; used by
     * Facebook, LINE, QQ, Qzone, Weibo and Twitter.
     */
    final String getShareText() {
        String shareText = shareSubject;
        shareText += "  " + shareLink;
        return shareText;
    }

    /**
     * Modal alert with the given message and a single OK button.
     */
    private void showMessageDialog(String message) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        alertDialogHelper.setMessage(message);
        // A null listener means OK just closes the alert.
        alertDialogHelper.setPositiveButton(android.R.string.ok, null);
        alertDialogHelper.show();
    }

    /**
     * Safe to call from the background posting threads because the work is always posted to the
     * activity's UI thread.
     */
    final void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The toast ends a post, so it ends the post's progress too.
                WFApp.getInstance().dismissProgress();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 初始化, 显示分享对话框
    public final void showShareDialog() {
        // Can run again on the same instance: each call makes a new Dialog and view but reuses the
        // item list and adapter.
        dialog = new Dialog(activity, Styles.shareDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(Layouts.shareDialog, null);
        // Width is 60 percent of the screen width truncated to whole pixels, e.g. 1080 px gives
        // 648; height wraps the list.
        dialog.setContentView(v, new ViewGroup.LayoutParams((int) (ScreenUtil.getScreenWidth(activity) * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = (ListView) v.findViewById(ViewIds.shareList);
        // The clicked position indexes the adapter directly, since rows are shown in the order the
        // maps were added.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareDialog.this.shareToChannel(position);
            }
        });

        // Collects this build's entries in a local list first; they are copied into the shared
        // list afterwards.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // Both WeChat entries depend on the same app id and always lead the list.
        if (!TextUtils.isEmpty(ShareKeys.WECHAT_APP_ID)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", ResIds.iconWechat);
            map.put("name", activity.getString(Strings.wechat));
            map.put("type", "wechat");
            items.add(map);

            map = new HashMap<String, Object>();
            map.put("img", ResIds.iconWechatGroup);
            map.put("name", activity.getString(Strings.wechatGroup));
            map.put("type", "wechat_group");
            items.add(map);
        }

        // In a Chinese locale Weibo and QQ come before Facebook, LINE, Instagram and Twitter;
        // otherwise the two groups swap order.
        if (ScreenUtil.isChineseLocale()) {
            addChineseChannels(items);
            addPrimaryChannels(items);
        } else {
            addPrimaryChannels(items);
            addChineseChannels(items);
        }

        // The shared list is cleared and refilled rather than replaced, because the adapter keeps
        // a reference to the list it was built with.
        if (this.items == null) {
            this.items = new ArrayList<Map<String, Object>>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        // The adapter binds only img to the icon and name to the label; type is stored for
        // shareToChannel to read and is not shown.
        if (adapter == null) {
            adapter = new SimpleAdapter(WFApp.getInstance(), this.items, Layouts.shareListItem, new String[]{
                "img", "name"}, new int[]{ViewIds.itemIcon, ViewIds.itemName});
        } else {
            adapter.notifyDataSetChanged();
        }
        // Each call inflates a new list view, which takes the adapter.
        listView.setAdapter(adapter);

        // 隐藏Cancel按钮和标题栏
        Button button = (Button) v.findViewById(ViewIds.cancelButton);
        View titleLayout = v.findViewById(ViewIds.titleLayout);
        titleLayout.setVisibility(View.GONE);
        button.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Requires showShareDialog to have built the adapter. The tapped row's type picks the branch,
     * and a type with no branch does nothing except the tracking at the end.
     */
    public final void shareToChannel(int index) {
        String type = ((Map<String, Object>) adapter.getItem(index)).get(
            "type").toString();

        // For Facebook, image mode loads the bitmap on a new thread; webpage mode only builds a
        // bundle and hands it to the callback.
        if (type.equals("fb")) {
            // update fb
            if (shareMode == 1) {
                // Progress is shown before the loader thread starts so the user sees activity
                // while the bitmap loads.
                WFApp.getInstance().showProgress(activity, "", false);
                (new Thread(new ImageLoadTask(this))).start();
            } else {
                // Bundle keys: an empty caption, the joined share text as description, plus
                // picture, name and link.
                Bundle bundle = new Bundle();
                bundle.putString("caption", "");
                bundle.putString("description", getShareText());
                bundle.putString("picture", sharePicture);
                bundle.putString("name", shareName);
                bundle.putString("link", shareLink);

                // With no callback set, the Facebook webpage tap does nothing beyond tracking.
                if (callback != null) {
                    Message msg = new Message();
                    msg.obj = bundle;
                    callback.onResult(null, msg);
                }
            }

        } else if (type.equals("wechat")) {
            shareToWeChat(false);
        } else if (type.equals("wechat_group")) {
            shareToWeChat(true);
        } else if (type.equals("line")) {
            // update line
            if (!isLineInstalled()) {
                showMessageDialog(activity.getString(Strings.lineNotInstalled));
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The explicit component opens LINE's chat picker; a missing activity throws
                    // on startActivity, and the catch shows the share-failed alert.
                    intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
                    if (shareMode == 1) {
                        // Image mode sends the file Uri as a stream; webpage mode sends the joined
                        // text instead.
                        Uri uri = createImageUri();
                        if (uri != null) {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    } else {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    }
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog(activity.getString(Strings.shareFailed));
                }
            }
        } else if (type.equals("gplus")) {
        } else if (type.equals("sina")) {
            // A fresh WeiboLogin per tap is stored so onActivityResult reaches it;
            // WeiboShareListener is the callback that builds and sends the message.
            sinaShare = new WeiboLogin();
            sinaShare.login(activity, new WeiboShareListener(this));
        } else if (type.equals("instagram")) {
            // update instagram
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The intent is limited to the Instagram package, so if that app is absent
                // startActivity throws and the catch reports it as not installed.
                intent.setPackage("com.instagram.android");
                if (shareMode == 1) {
                    Uri uri = createImageUri();
                    if (uri != null) {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in building or starting the intent is reported with the
                // not-installed message.
                showMessageDialog(activity.getString(Strings.instagramNotInstalled));
            }
        } else if (type.equals("qq")) {
            // update qq
            qqShare = new QQLogin();
            // The QQ webpage share passes sharePicture, while the Qzone webpage share below passes
            // the local imagePath.
            if (shareMode == 1) {
                qqShare.shareImage(activity, imagePath);
            } else {
                qqShare.shareWebpage(activity, shareName, getShareText(), shareLink, sharePicture);
            }
        } else if (type.equals("qzone")) {
            // update qzone
            qqShare = new QQLogin();
            if (shareMode == 1) {
                qqShare.shareImageToQzone(activity, imagePath);
            } else {
                // Qzone webpage share; only reachable in webpage mode, since the Qzone entry is
                // listed only then.
                qqShare.shareToQzone(activity, shareName, getShareText(), shareLink, imagePath);
            }
        } else if (type.equals("twitter")) {
            // update twitter
            TwitterShare twitter = new TwitterShare();
            // Posting happens later, when TwitterShareCallback is invoked and starts
            // TwitterPostTask on its own thread.
            twitter.authorize(activity, new TwitterShareCallback(this, twitter));
        }
        // Tracked on every tap with the source label and type, whether or not the share later
        // succeeds.
        EventTracker analytics = EventTracker.getInstance();
        analytics.trackEvent(WFApp.getInstance().getString(Strings.shareEventCategory),
                sourceLabel, type);
    }

    /**
     * Forwards to each handler that has been created; Google+ takes only the request and result
     * codes.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sinaShare != null) {
            sinaShare.onActivityResult(requestCode, resultCode, data);
        }

        if (googlePlusShare != null) {
            googlePlusShare.onActivityResult(requestCode, resultCode);
        }

        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the Facebook webpage branch reads this callback.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setShareTitle(String title) {
        this.title = title;
    }

    public final void setShareSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Unlike the webpage constructor, this sets the path as given, with no URL-to-local
     * conversion.
     */
    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
