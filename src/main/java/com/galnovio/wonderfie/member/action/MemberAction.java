/*
 * Dispatches member actions by numeric id to MemberApi and returns the ApiResult, or null for an
 * unrecognised id. Each case takes a Bundle, String, Bitmap or other value from ActionParams and
 * passes it on. The avatar case first writes the Bitmap to a file, uploads it and renames the file
 * after the stored photo. The storage case narrows the result data to its StorageInfo object.
 */
package com.galnovio.wonderfie.member.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageFiles;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MemberAction extends BaseAction {

    public MemberAction(Activity context) {
        super(context);
    }

    @Override
    public final ApiResult handle(int actionId, ActionParams actionParams) {
        // Stays null for unknown ids, so callers must handle a null result.
        ApiResult result = null;
        
        switch (actionId) {
            // 登录
            case 2014111801:
                // ActionParams must carry a Bundle for this action; any other value type throws
                // ClassCastException.
                final Bundle bundle = (Bundle) actionParams.getValue();
                final String userName = bundle.getString("userid");
                final String password = bundle.getString("passwd");
                result = MemberApi.login(userName, password);
                break;

            // 注册
            case 2014111802:
                final Bundle regBundle = (Bundle) actionParams.getValue();
                final String nickname = regBundle.getString("name");
                final String regPwd = regBundle.getString("passwd");
                final String email = regBundle.getString("email");
                // The form's email is sent as the account userid; the request has no separate
                // email parameter.
                result = MemberApi.register(email, nickname, regPwd);
                break;

            // 修改昵称
            case 2014111803:
                final Map<String, String> params = new HashMap<>();
                params.put("userid", MemberManager.getInstance().getUserId());
                // A null value makes toString() throw before any request is sent; any other object
                // is sent as its string form.
                params.put("name", actionParams.getValue().toString());
                result = MemberApi.updateInfo(params);
                break;

            // 修改密码
            case 2014111804:
                final Bundle pwdBundle = (Bundle) actionParams.getValue();
                final String oldPwd = pwdBundle.getString("old");
                final String newPwd = pwdBundle.getString("newpwd");
                result = MemberApi.changePassword(oldPwd, newPwd);
                break;

            // 修改头像
            case 2014111805:
                result = uploadBitmap(actionParams);
                break;

            // 存储空间信息
            case 2014120801:
                result = fetchStorageInfo();
                break;

            // 找回密码
            case 2014122501:
                final String account = (String) actionParams.getValue();
                result = MemberApi.requestPasswordLookup(account);
                break;

            // 修改公开设置
            case 2015020601:
                final Map<String, String> friendParams = new HashMap<>();
                friendParams.put("userid", MemberManager.getInstance().getUserId());
                // Like the nickname case, this goes through updateInfo with userid set both here
                // and inside updateInfo.
                friendParams.put("public_yn", actionParams.getValue().toString());
                result = MemberApi.updateInfo(friendParams);
                break;

            default:
                // 未作处理
                break;
        }

        return result;
    }

    private static ApiResult uploadBitmap(ActionParams actionParams) {
        final Bitmap bitmap = (Bitmap) actionParams.getValue();
        // The file name is the current time in milliseconds. It is appended directly to the
        // directory string, so that string has to end with a separator for the file to land inside
        // it.
        final String fileName = System.currentTimeMillis() + "";
        final String path = AppStorage.getImageDir() + fileName;

        ApiResult result;
        try {
            // If saving throws IOException, no upload happens and the default result is returned.
            ImageFiles.saveBitmap(bitmap, path);
            // 更新头像
            result = MemberApi.updatePhotoFromFile(path);

            // 改名
            if (!result.hasError()) {
                // Read only after updatePhotoFromFile has stored the returned member info. A valid
                // URL maps to the image directory plus the hash of its bytes. Any other value is
                // used as the path itself.
                String photo = MemberManager.getInstance().getString("photo");
                String newPhoto = URLUtil.isValidUrl(photo)
                        ? AppStorage.getImageDir() + CommonUtils.digest(photo.getBytes())
                        : photo;
                // The boolean from renameTo is ignored, and the upload result is returned either
                // way.
                new File(path).renameTo(new File(newPhoto));
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = ResponseParser.getDefaultResult();
        }

        return result;
    }

    private static ApiResult fetchStorageInfo() {
        ApiResult result = MemberApi.getStorageInfo();
        // If StorageInfo is missing or data is null, the exception is printed and the caller
        // receives the result with its full, unmodified data.
        if (!result.hasError()) {
            final JSONObject data = (JSONObject) result.getData();
            try {
                final JSONObject storageInfo = data.getJSONObject("StorageInfo");
                result.setData(storageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
