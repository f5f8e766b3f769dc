package com.branoro.air.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.cons.UserInfoHelper;

/**
 * Sign-in: the account and password are kept (userLogin, userLoginpass) and signed in through
 * LoginExpirationHelper, which opens the home screen, or comes back here with the failure shown.
 * Started by toSignInActivity, it signs in again with the kept account; opened with a user kept
 * from an earlier sign-in, it resumes that session and opens the home screen.
 */
public class LoginActivity extends JBaseActivity {

    public static final String EXTRA_FAILED = "login_failed";
    private static final String EXTRA_RELOGIN = "relogin";

    private EditText mAccount;
    private EditText mPassword;

    /** Sign-in again (the session expired): with the kept account, else on this screen. */
    public static void toSignInActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_RELOGIN, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mAccount = findViewById(R.id.et_account);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        String account = SharedPreferencesTool.getStringBySharedPreferences(this, "userLogin", "");
        mAccount.setText(account);
        boolean failed = getIntent().getBooleanExtra(EXTRA_FAILED, false);
        findViewById(R.id.tv_error).setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            showToast(R.string.unable_verify_account);
        } else if (getIntent().getBooleanExtra(EXTRA_RELOGIN, false) && !TextUtils.isEmpty(account)) {
            LoginExpirationHelper.reLogin(true, this, this::finish);
        } else if (UserInfoHelper.getUserInfo() != null) {
            LoginExpirationHelper.setUpUserInfo();
            JumpUtils.goToHomePage(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            String account = mAccount.getText().toString().trim();
            String password = mPassword.getText().toString();
            if (account.isEmpty() || password.isEmpty()) {
                showToast(R.string.login_empty);
                return;
            }
            SharedPreferencesTool.put(this, "userLogin", account);
            SharedPreferencesTool.put(this, "userLoginpass", password);
            LoginExpirationHelper.reLogin(true, this, this::finish);
        }
    }
}
