/*
 * The screen keeps one SocialLoginManager for its lifetime. Social buttons hand it socialCallback,
 * and every activity result is forwarded to it so sign-ins that pass through other screens can
 * finish. E-mail login, registration and password lookup run as MemberAction calls. Their
 * ApiResult, like the result each callback-based social login delivers, ends in onLoginResult,
 * which toasts an error, confirms the lookup, or closes the screen with RESULT_OK. WeChat gets no
 * callback; its success is noticed in onResume through the member's login state.
 */
package com.galnovio.wonderfie.member.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.member.MemberHelper;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.member.action.MemberAction;
import com.galnovio.wonderfie.member.auth.SocialLoginManager;
import com.galnovio.wonderfie.util.Callback;

/**
 * The login screen that MemberLoginBaseActivity.showLogin() opens: log in with e-mail and password,
 * register with a nickname, have a new password sent, or sign in with a social account (each button
 * shown while its channel is configured). Ends with RESULT_OK once logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText nameEdit;
    private SocialLoginManager socialLogin;
    /** Hears a social login's result (possibly on its worker thread). */
    private final Callback socialCallback = new Callback() {
        @Override
        public void onResult(Message request, final Message result) {
            // onLoginResult touches views and may finish the activity, so the result is moved to
            // the UI thread first.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result's obj is cast to ApiResult. Action id 0 matches no special case,
                    // so a social success finishes the screen like a normal login.
                    onLoginResult(0, (ApiResult) result.obj);
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.member_login;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.login_title);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        emailEdit = (EditText) findViewById(R.id.login_email);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        nameEdit = (EditText) findViewById(R.id.login_name);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        findViewById(R.id.lookup_button).setOnClickListener(this);
        // This is created before any button gets a listener, so both onClick and onActivityResult
        // find it set.
        socialLogin = new SocialLoginManager(this);
        showSocial(R.id.social_facebook, MemberHelper.isFacebookEnabled());
        showSocial(R.id.social_google, MemberHelper.hasGoogleConfig());
        showSocial(R.id.social_wechat, !TextUtils.isEmpty(ShareKeys.WECHAT_APP_ID));
        showSocial(R.id.social_weibo, MemberHelper.hasWeiboConfig());
        showSocial(R.id.social_qq, MemberHelper.hasQqConfig());
        showSocial(R.id.social_instagram, !TextUtils.isEmpty(ShareKeys.INSTAGRAM_CLIENT_ID));
    }

    /**
     * Hidden buttons also get the listener, but a GONE view takes no clicks, so only visible
     * channels reach onClick.
     */
    private void showSocial(int id, boolean shown) {
        findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat sign-in ends in WeChat's own screen; back here the member may be logged in.
        if (MemberManager.getInstance().isLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever their request code, so a sign-in that opens another
        // screen (such as Google's resolution screen) can complete.
        socialLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The e-mail is trimmed and the password is not, so spaces inside a password count. Both
        // are read on every click, social ones included, where they go unused.
        String email = emailEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("passwd", passwordEdit.getText().toString());
        if (v.getId() == R.id.login_button) {
            // The same trimmed text goes out as "userid" for login and as "email" for
            // registration.
            bundle.putString("userid", email);
            run(2014111801, bundle);
        } else if (v.getId() == R.id.register_button) {
            bundle.putString("email", email);
            bundle.putString("name", nameEdit.getText().toString().trim());
            run(2014111802, bundle);
        } else if (v.getId() == R.id.lookup_button) {
            // Password lookup sends only the e-mail string, not the bundle.
            run(2014122501, email);
        } else if (v.getId() == R.id.social_facebook) {
            socialLogin.loginWithFacebook(socialCallback);
        } else if (v.getId() == R.id.social_google) {
            socialLogin.loginWithGooglePlus(socialCallback);
        } else if (v.getId() == R.id.social_wechat) {
            socialLogin.loginWeChat();
        } else if (v.getId() == R.id.social_weibo) {
            socialLogin.loginWithWeibo(socialCallback);
        } else if (v.getId() == R.id.social_qq) {
            socialLogin.loginWithQQ(socialCallback);
        } else if (v.getId() == R.id.social_instagram) {
            socialLogin.loginWithInstagram(socialCallback);
        }
    }

    /**
     * The action id is carried into onLoginResult so a lookup success can be told apart from a
     * login.
     */
    private void run(final int actionId, Object value) {
        ActionParams params = new ActionParams(value);
        params.setShowProgress(true);
        new MemberAction(this).start(actionId, params, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                onLoginResult(actionId, result);
            }
        });
    }

    private void onLoginResult(int actionId, ApiResult result) {
        // A missing or empty server message falls back to default_error.
        if (result.hasError()) {
            String message = result.getMessage();
            Toast.makeText(LoginActivity.this, message == null || message.isEmpty()
                    ? getString(R.string.default_error) : message, Toast.LENGTH_SHORT).show();
        } else if (actionId == 2014122501) {
            Toast.makeText(LoginActivity.this, R.string.lookup_sent, Toast.LENGTH_LONG).show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
