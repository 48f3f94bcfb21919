package com.galnovio.wonderfie.member.auth;

/**
 * The app's listener for a Weibo sign-in: onComplete(Bundle), onCancel(), onWeiboException(WeiboException),
 * as the Weibo SDK's sign-in hands them.
 */
public interface WeiboAuthListener extends com.sina.weibo.sdk.auth.WeiboAuthListener {
}
