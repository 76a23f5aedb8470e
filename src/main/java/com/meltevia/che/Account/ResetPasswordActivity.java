/*
 * Sets a new password from a mobile number, an SMS code and a password typed twice. The OK button
 * runs resetPassword, which checks the password rule, then that both entries match, then the SMS
 * code format. It stops with a toast at the first failure; otherwise it calls
 * AccountAction.doResetPassword with a loading dialog shown until a response arrives. On success
 * it returns RESULT_OK to the opener and finishes. As in registration, the activity is
 * ValidateCodeViewManager's callback, requesting codes with the FIND_PASSWORD type.
 */
package com.meltevia.che.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.model.common.ValidateCodeType;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.common.ValidateCodeViewManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.util.CheckUtil;
import com.meltevia.che.R;

/**
 * 找回密码
 */
@EasyOpenAnn(activityTitle = "找回密码", paramsKey = ResetPasswordActivity.EXTRA_MOBILE)
public class ResetPasswordActivity extends BaseActivity implements ValidateCodeViewManager.Interface {
    /**
     * Intent key for a mobile number to prefill; it is also the annotation's paramsKey.
     */
    public static final String EXTRA_MOBILE = "extra_mobile";

    private EasyParams mEasyParams;

    private TextView mGainSmsView;

    private EditText mMobileEditView;
    private EditText mSmsEditView;
    private EditText mPwdEditView;
    /**
     * Confirmation field; its text must equal mPwdEditView's before the reset is sent.
     */
    private EditText mPwdEditView2;


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsed from the launch intent before super.onCreate and used for the title, the prefill
        // and the RESULT_OK sent back on success.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        mMobileEditView = findViewById(R.id.et_mobile);
        mSmsEditView = findViewById(R.id.et_sms);

        // 初始化界面数据
        mMobileEditView.setText(mEasyParams.getString(EXTRA_MOBILE));

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the OK button submits directly, with no intermediate screen.
                resetPassword();
            }
        });
        mGainSmsView = findViewById(R.id.tv_gain_sms);
        ValidateCodeViewManager manager = new ValidateCodeViewManager(this,this);
        manager.setTvGetValidateCode(mGainSmsView);
        manager.setCheckPhoneNumber(false);

        mPwdEditView = findViewById(R.id.et_password);
        mPwdEditView2 = findViewById(R.id.et_password2);
    }


    private void  resetPassword(){
        String mobile = getPhoneNumber();
        String password = mPwdEditView.getText().toString();
        String sms = mSmsEditView.getText().toString();

        // 判断密码
        CheckUtil.PasswordStatue pwdStatue = CheckUtil.checkPasswordStatus(password);
        // The password rule is checked first; a failing status shows its own message and stops the
        // reset.
        if (pwdStatue != CheckUtil.PasswordStatue.SUCCESS) {
            Toast.s(pwdStatue.msg);
            return;
        }
        // 判断确认密码
        String pwd2 = mPwdEditView2.getText().toString();
        // TextUtils.equals compares contents, so "abc123" against "abc124" shows the mismatch
        // toast and nothing is sent.
        if (!TextUtils.equals(password,pwd2) ) {
            Toast.s("两次密码不一致，请重新填写");
            return;
        }

        // 判断验证码格式
        CheckUtil.ValidateCodeStatus smsCodeStatus = CheckUtil.checkValidateCode(sms);
        // The SMS code format is checked only after both password checks have passed.
        if (smsCodeStatus != CheckUtil.ValidateCodeStatus.SUCCESS){
            Toast.s(smsCodeStatus.msg);
            return;
        }

        // Closed again in both the success and the failure callback.
        getLoadingDialogManager().showLoadingDialog();
        AccountAction.doResetPassword(mobile, password, sms, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("密码设置成功");
                // The opener gets RESULT_OK with no data before this screen finishes.
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK,null);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        return mMobileEditView.getText().toString();
    }

    @Override
    public void loadValidateCode(String phoneNumber, final ValidateCodeViewManager.HttpRequestListener callbackListener) {
        getLoadingDialogManager().showLoadingDialog();
        // Sends the mobile field's current text rather than the phoneNumber argument, with the
        // FIND_PASSWORD code type.
        HttpClient.post(HttpParamsUtil.requestSmsCode(getPhoneNumber(), ValidateCodeType.FIND_PASSWORD), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                callbackListener.loadResult(true);
                getLoadingDialogManager().closeLoadingDialog();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                // After the shared failure handling, the manager is told false and the dialog is
                // closed.
                callbackListener.loadResult(false);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });


    }

    @Override
    public void setValidateCode(String code) {
        mSmsEditView.setText(code);
        // Puts the cursor after the filled-in code so that further typing continues at the end.
        mSmsEditView.setSelection(code.length());
    }

    @Override
    public boolean checkMobile(String phoneNumber) {
        // Empty or null input shows a prompt and returns false; any other text passes unchecked.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.s("请填写用户名或手机号");
            return false;
        }
        return true;
    }
}
