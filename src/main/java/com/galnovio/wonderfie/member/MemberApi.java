/*
 * Wraps each member-account call to the gateway. Every public method builds a GatewayRequest for
 * the "mem" module with its own action name and parameters, passes it to
 * ResponseParser.parseResponse, and returns the resulting ApiResult. Successful results are
 * written into MemberManager in one of two ways: cacheResult stores the whole data object under a
 * cache key, and cacheMemberInfo stores only the "meminfo" string. Most methods print any
 * exception and return ResponseParser.getDefaultResult(). changePassword and updateInfo catch only
 * URISyntaxException, and getMemberInfo returns null when no user is logged in.
 */
package com.galnovio.wonderfie.member;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.remote.ResponseParser;

import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONObject;

public final class MemberApi {

    /**
     * Sends userid and passwd exactly as given. On success the whole response data is cached under
     * MemberManager.USER_KEY; an error result is returned without caching anything.
     */
    public static ApiResult login(String userid, final String passwd) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "login");
            request.addParam("userid", userid);
            request.addParam("passwd", passwd);

            final ApiResult result = ResponseParser.parseResponse(request);
            cacheResult(MemberManager.USER_KEY, result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * Follows the login flow but uses the "register" action and adds a name parameter. A
     * successful reply is cached under USER_KEY just as a login is.
     */
    public static ApiResult register(final String userId, final String name, final String password) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "register");
            request.addParam("userid", userId);
            request.addParam("passwd", password);
            request.addParam("name", name);

            final ApiResult result = ResponseParser.parseResponse(request);
            cacheResult(MemberManager.USER_KEY, result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * Registers from social profile fields with fb_yn set to 1 and no password. The reply is
     * cached under cookieKey rather than USER_KEY. When no icon was supplied, the wallpaper-based
     * default avatar is uploaded after a successful registration.
     */
    public static ApiResult registerSocial(String userId, String name, String gender, String email,
                                            String birthday, String iconUrl, String cookieKey) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "register");
            request.addParam("fb_yn", "1");
            request.addParam("userid", userId);
            request.addParam("name", name);
            request.addParam("email", email);
            request.addParam("gender", gender);
            request.addParam("birth", birthday);
            // An empty icon URL is left out of the request instead of being sent as an empty
            // value.
            if (!TextUtils.isEmpty(iconUrl)) {
                request.addParam("photoUrl", iconUrl);
            }
            final ApiResult result = ResponseParser.parseResponse(request);
            if (!result.hasError()) {
                //添加photoUrl
                final JSONObject data = (JSONObject) result.getData();
                if (data.has("meminfo")) {
                    final JSONObject info = data.getJSONObject("meminfo");
                    String photo = CommonUtils.optString(info, "photo", "");
                    // For example, meminfo with photo "" and a non-empty iconUrl gets photo set to
                    // iconUrl. A non-empty photo from the server is kept.
                    if (TextUtils.isEmpty(photo) && !TextUtils.isEmpty(iconUrl)) {
                        info.put("photo", iconUrl);
                        data.put("meminfo", info);
                    }
                }
                // Saved after the patch, so the cached copy carries the filled-in photo.
                MemberManager.getInstance().saveCache(cookieKey, data.toString());
                //如果社交帐号中无头像信息，则使用默认头像
                if (TextUtils.isEmpty(iconUrl)) {
                    Bitmap defaultAvatar = MemberHelper.defaultAvatar();
                    if (defaultAvatar != null) {
                        // The upload's own result is not checked; the registration result is
                        // returned whether or not the upload succeeds.
                        uploadPhoto(defaultAvatar);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * Takes userid from the values MemberManager already holds, not from parameters. On success it
     * overwrites the data under the current user cache key.
     */
    public static ApiResult registerFacebook() {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "register");
            request.addParam("fb_yn", "1");
            request.addParam("userid", MemberManager.getInstance().getString("userid"));

            final ApiResult result = ResponseParser.parseResponse(request);
            if (!result.hasError()) {
                final JSONObject data = (JSONObject) result.getData();
                MemberManager.getInstance().saveCache(MemberManager.getInstance().getUserCacheKey(), data.toString());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * 发送找回密码请求
     *
     * @param name 登录帐号
     * @return 结果
     */
    public static ApiResult requestPasswordLookup(String name) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "pwdLookup");
            request.addParam("userid", name);

            // Nothing is cached; the parsed result is returned as is.
            final ApiResult result = ResponseParser.parseResponse(request);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * The user id comes from MemberManager rather than a parameter. Only URISyntaxException is
     * caught, so any other exception from building or parsing the request reaches the caller
     * instead of becoming the default result.
     */
    public static ApiResult changePassword(final String oldPassword, final String newPassword) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "chgpasswd");
            request.addParam("userid", MemberManager.getInstance().getUserId());
            request.addParam("oldpasswd", oldPassword);
            request.addParam("newpasswd", newPassword);

            final ApiResult result = ResponseParser.parseResponse(request);
            // A successful reply that carries meminfo refreshes the stored member info.
            cacheMemberInfo(result);
            return result;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    public static ApiResult getMemberInfo() {
        // When not logged in, the method returns null rather than the default result, so callers
        // must check for null before calling hasError().
        if (MemberManager.getInstance().isLoggedIn()) {
            try {
                final GatewayRequest request = new GatewayRequest("mem", "meminfo");
                final ApiResult result = ResponseParser.parseResponse(request);
                cacheMemberInfo(result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseParser.getDefaultResult();
        }

        return null;
    }

    public static ApiResult getStorageInfo() {
        try {
            // Returns the raw response; MemberAction.fetchStorageInfo later narrows it to the
            // StorageInfo object.
            final GatewayRequest request = new GatewayRequest("mem", "getStorageInfo");
            final ApiResult result = ResponseParser.parseResponse(request);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseParser.getDefaultResult();
    }

    public static ApiResult sendFeedback(String text, String image) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "feedback", true, true);
            request.addParam("Content", text);
            // The image file is attached only when a path is given; the text alone is still sent
            // otherwise.
            if (!TextUtils.isEmpty(image)) {
                request.addFile(image, "Image");
            }

            final ApiResult result = ResponseParser.parseResponse(request);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseParser.getDefaultResult();
    }

    /**
     * Attaches an in-memory Bitmap as Photo instead of a file path. Within this class only
     * registerSocial calls it, for the default avatar.
     */
    private static ApiResult uploadPhoto(final Bitmap photoBitmap) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "update");
            request.addParam("userid", MemberManager.getInstance().getUserId());
            request.addBitmap(photoBitmap, "Photo");

            final ApiResult result = ResponseParser.parseResponse(request);
            cacheMemberInfo(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * 修改用户头像
     *
     * @param path 本地图片路径
     * @return 结果
     */
    public static ApiResult updatePhotoFromFile(final String path) {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "update");
            request.addParam("userid", MemberManager.getInstance().getUserId());
            request.addFile(path, "Photo");

            final ApiResult result = ResponseParser.parseResponse(request);
            // Refreshes the stored meminfo from the reply. MemberAction.uploadBitmap reads the new
            // "photo" value from it afterwards.
            cacheMemberInfo(result);
            return result;
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return ResponseParser.getDefaultResult();
    }

    /**
     * Sends the current user id plus every map entry as update parameters; an empty map sends only
     * the user id. A null map makes params.size() throw a NullPointerException, which escapes
     * because only URISyntaxException is caught.
     */
    public static ApiResult updateInfo(Map<String, String> params) {
        ApiResult result = null;

        try {
            final GatewayRequest request = new GatewayRequest("mem", "update");
            request.addParam("userid", MemberManager.getInstance().getUserId());
            if (params.size() > 0) {
                // Entries are added after the userid param. A "userid" key in the map is therefore
                // passed to addParam a second time.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    request.addParam(e.getKey(), e.getValue());
                }
            }
            result = ResponseParser.parseResponse(request);
            cacheMemberInfo(result);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            result = ResponseParser.getDefaultResult();
        }

        return result;
    }

    /**
     * 退出
     */
    public static void signOut() {
        // Returns at once. The signout request and the login-invalid callback run on a new thread
        // in SignOutTask.
        new Thread(new SignOutTask()).start();
    }

    /**
     * Stores only the meminfo field as a string, not the whole response. Results with an error,
     * null data or no meminfo leave the stored info unchanged, and a failure while saving is
     * printed and ignored.
     */
    private static void cacheMemberInfo(ApiResult result) {
        if (!result.hasError()) {
            final JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                try {
                    if (data.has("meminfo")) {
                        String memberInfo = CommonUtils.optString(data, "meminfo", "");
                        MemberManager.getInstance().saveMemberInfo(memberInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike cacheMemberInfo, this stores the whole data object, serialized as JSON, under the
     * given key.
     */
    private static void cacheResult(String cacheKey, ApiResult result) {
        if (!result.hasError()) {
            final JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                MemberManager.getInstance().saveCache(cacheKey, data.toString());
            }
        }
    }

}
