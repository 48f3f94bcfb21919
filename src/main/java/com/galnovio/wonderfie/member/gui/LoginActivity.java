package com.galnovio.wonderfie.member.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.member.action.MemberAction;

/**
 * The login screen that MemberLoginBaseActivity.showLogin() opens: log in with e-mail and password,
 * register with a nickname, or have a new password sent. Ends with RESULT_OK once logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText nameEdit;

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
    }

    @Override
    public void onClick(View v) {
        String email = emailEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("passwd", passwordEdit.getText().toString());
        if (v.getId() == R.id.login_button) {
            bundle.putString("userid", email);
            run(2014111801, bundle);
        } else if (v.getId() == R.id.register_button) {
            bundle.putString("email", email);
            bundle.putString("name", nameEdit.getText().toString().trim());
            run(2014111802, bundle);
        } else if (v.getId() == R.id.lookup_button) {
            run(2014122501, email);
        }
    }

    private void run(final int actionId, Object value) {
        ActionParams params = new ActionParams(value);
        params.setShowProgress(true);
        new MemberAction(this).start(actionId, params, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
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
        });
    }
}
