/*
 * Logs a dealer in with a mobile number and password. onCreate reads the EasyParams from the
 * launching intent, pre-fills the last successful number and wires the login, register and
 * forgot-password buttons. The last two pass the current mobile text to the screen they open.
 * login validates the input and posts the request. On success it stores the account, remembers the
 * number, reports RESULT_OK to the opener and finishes.
 */
package com.meltevia.che.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.util.CheckUtil;
import com.meltevia.che.MainMenu.HomeActivity;
import com.meltevia.che.R;

/**
 * 经销商账号登录：手机号 + 密码
 */
@EasyOpenAnn(activityTitle = "登录")
public class LoginActivity extends BaseActivity {

    private EasyParams mEasyParams;

    private EditText mMobileEditView;
    private EditText mPwdEditView;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        mMobileEditView = findViewById(R.id.et_mobile);
        mPwdEditView = findViewById(R.id.et_password);
        // 上次登录的账号
        mMobileEditView.setText(SharedPreferences.getString(Constants.PREFERENCES_KEY.LOGINED_USERNAME));

        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(thisActivity(), RegisterActivity.class, mMobileEditView.getText().toString());
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(thisActivity(), ResetPasswordActivity.class, mMobileEditView.getText().toString());
            }
        });
    }

    private void login() {
        final String mobile = mMobileEditView.getText().toString();
        String password = mPwdEditView.getText().toString();
        // Only emptiness is checked for the mobile number. Password rules live in CheckUtil, and
        // its message is shown for any status other than SUCCESS.
        if (TextUtils.isEmpty(mobile)) {
            Toast.s("请填写手机号");
            return;
        }
        CheckUtil.PasswordStatue pwdStatue = CheckUtil.checkPasswordStatus(password);
        if (pwdStatue != CheckUtil.PasswordStatue.SUCCESS) {
            Toast.s(pwdStatue.msg);
            return;
        }

        getLoadingDialogManager().showLoadingDialog();
        // No onFailure is overridden here, so failure replies get HttpCommonCallbackListener's
        // default handling.
        HttpClient.post(HttpParamsUtil.login(mobile, password), new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // The account is saved before the result and navigation, so screens shown next can
                // read it through LoginModel.load.
                LoginModel.save(result.getDataAsModel(LoginModel.class));
                // mobile is final so this callback can use it. It is stored only after a
                // successful login, and this stored number is what onCreate pre-fills.
                SharedPreferences.putString(Constants.PREFERENCES_KEY.LOGINED_USERNAME, mobile);
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, null);
                // 从主页打开的登录回到主页即可，否则打开主页
                if (!ActivityCollector.hasActivity(HomeActivity.class)) {
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                }
                // The login screen finishes in both branches, so it leaves the back stack.
                finish();
            }
        });
    }
}
