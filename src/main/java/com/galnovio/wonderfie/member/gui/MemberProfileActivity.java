/*
 * Every server change goes through run, which starts a MemberAction and handles its result in one
 * place. Errors toast, the storage query fills the usage line, and any other success clears the
 * password fields, redraws the member and toasts the saved message. Member details are drawn only
 * while someone is logged in: at start, or in onLoginSuccess after the login screen that the base
 * class opens, because isLoginRequired returns true, reports success. A new avatar comes back from
 * the image picker, is scaled and uploaded, and its success queries the storage again and
 * broadcasts the photo change.
 */
package com.galnovio.wonderfie.member.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberHelper;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.action.MemberAction;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ImagePicker;

import org.json.JSONObject;

/**
 * The member's account (opened from the drawer when logged in): avatar, nickname, public flag,
 * password, storage use and sign-out.
 */
public class MemberProfileActivity extends MemberLoginBaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private EditText nameEdit;
    private CheckBox publicCheck;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private TextView storageText;

    @Override
    protected int getLayoutId() {
        return R.layout.member_profile;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.profile_title);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * Without a logged-in member the fields stay empty here; onLoginSuccess fills them once the
     * login screen succeeds.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        avatarView = (ImageView) findViewById(R.id.profile_avatar);
        nameEdit = (EditText) findViewById(R.id.profile_name);
        publicCheck = (CheckBox) findViewById(R.id.profile_public);
        oldPasswordEdit = (EditText) findViewById(R.id.profile_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.profile_new_password);
        storageText = (TextView) findViewById(R.id.profile_storage);
        avatarView.setOnClickListener(this);
        publicCheck.setOnClickListener(this);
        findViewById(R.id.profile_name_save).setOnClickListener(this);
        findViewById(R.id.profile_password_save).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
        if (MemberManager.getInstance().isLoggedIn()) {
            showMember();
            // The storage query runs without progress and makes itself seen only by the usage line
            // or an error toast.
            run(2014120801, null, false);
        }
    }

    @Override
    public void onLoginSuccess() {
        showMember();
        run(2014120801, null, false);
    }

    private void showMember() {
        MemberManager member = MemberManager.getInstance();
        ((TextView) findViewById(R.id.profile_account)).setText(member.getUserId());
        nameEdit.setText(member.getString("name"));
        // Any value but "N", null included, leaves the box ticked.
        publicCheck.setChecked(!"N".equals(member.getString("public_yn")));
        avatarView.setTag("");
        MemberHelper.loadAvatar(avatarView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profile_avatar) {
            // The picked image comes back in onActivityResult under ImagePicker.REQUEST_CODE.
            ImagePicker.pickImage(this);
        } else if (id == R.id.profile_name_save) {
            run(2014111803, nameEdit.getText().toString().trim(), true);
        } else if (id == R.id.profile_public) {
            // The checkbox has already toggled when the click arrives, so its new state is what is
            // sent.
            run(2015020601, publicCheck.isChecked() ? "Y" : "N", true);
        } else if (id == R.id.profile_password_save) {
            Bundle bundle = new Bundle();
            bundle.putString("old", oldPasswordEdit.getText().toString());
            bundle.putString("newpwd", newPasswordEdit.getText().toString());
            run(2014111804, bundle, true);
        } else if (id == R.id.sign_out_button) {
            // Signing out leaves this login-only screen closed, with no result for the caller.
            MemberApi.signOut();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still handles its own login request; this override
        // only picks up the picker's result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String path = AppStorage.getPathFromUri(this, data.getData());
            // The target is 120 dp on each side, for example 360 by 360 px at a screen density of
            // 3.
            int size = CommonUtils.dpToPx(this, 120);
            Bitmap bitmap = new ImageLoader().loadScaledBitmap(path, new ImageSize(size, size));
            // If the image can't be loaded, nothing is uploaded and no message shows.
            if (bitmap != null) {
                run(2014111805, bitmap, true);
            }
        }
    }

    /**
     * Only the silent storage refresh passes false for showProgress; every user action shows
     * progress.
     */
    private void run(final int actionId, Object value, boolean showProgress) {
        ActionParams params = new ActionParams(value);
        params.setShowProgress(showProgress);
        new MemberAction(this).start(actionId, params, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                if (result.hasError()) {
                    String message = result.getMessage();
                    Toast.makeText(MemberProfileActivity.this, message == null || message.isEmpty()
                            ? getString(R.string.default_error) : message, Toast.LENGTH_SHORT).show();
                } else if (actionId == 2014120801) {
                    // optLong gives 0 for a missing key, so an absent figure shows as a zero size
                    // rather than failing.
                    JSONObject info = (JSONObject) result.getData();
                    storageText.setText(getString(R.string.profile_storage,
                            Formatter.formatShortFileSize(MemberProfileActivity.this, info.optLong("used")),
                            Formatter.formatShortFileSize(MemberProfileActivity.this, info.optLong("total"))));
                } else {
                    // An avatar upload also broadcasts the photo change to other screens and
                    // refreshes the usage line.
                    if (actionId == 2014111805) {
                        WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.member_updatephoto", null);
                        run(2014120801, null, false);
                    }
                    // The password fields are cleared after any successful save, not only a
                    // password change.
                    oldPasswordEdit.setText("");
                    newPasswordEdit.setText("");
                    showMember();
                    Toast.makeText(MemberProfileActivity.this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
