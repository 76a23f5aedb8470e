/*
 * Registers an account from a mobile number, SMS code, password and manager phone, but it submits
 * in two steps. The register button first opens the certification screen and stores the request
 * code it returns. When this screen comes back to the front, onResume checks for an OK result that
 * answers that code and calls register with the returned city code. register checks the SMS code
 * format and the agreement flag, then sends the request through AccountAction and reports OK to
 * whoever opened this screen. The activity is also ValidateCodeViewManager's callback: it supplies
 * the phone number, requests the SMS code and fills the code in.
 */
package com.meltevia.che.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.util.CheckUtil;
import com.meltevia.che.Certification.CertApplyActivity;
import com.meltevia.che.R;

/**
 * 注册
 */
@EasyOpenAnn(activityTitle = "注册", paramsKey = RegisterActivity.EXTRA_MOBILE)
public class RegisterActivity extends BaseActivity implements ValidateCodeViewManager.Interface {
    /**
     * Intent key for a mobile number to prefill; it is also the annotation's paramsKey and is read
     * back in onCreate through mEasyParams.
     */
    public static final String EXTRA_MOBILE = "extra_mobile";

    private EasyParams mEasyParams;

    private CheckBox mShowHidePwdCheckBox;
    private CheckBox mIsAgreeCheckBox;
    private TextView mCityText;
    private TextView mGainSmsView;
    private EditText mMobileEditView;
    private EditText mSmsEditView;
    private EditText mPwdEditView;
    private ImageView mShowHidePwd;
    private EditText mManagerPhoneEditView;

    /**
     * Mirrors the agreement checkbox and starts false, so register refuses to submit until the box
     * is checked.
     */
    private boolean mIsAgree = false;

    /**
     * 资质认证（选营业城市）的请求码，onResume 凭它取回所选城市后提交注册
     */
    private int mCertApplyRequestCode;


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built from the launch intent before super.onCreate so the title and the prefill below
        // can read it; it is kept so that RESULT_OK can be handed back to the opener on success.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        mShowHidePwdCheckBox = findViewById(R.id.cb_showHidePassword);
        mIsAgreeCheckBox = findViewById(R.id.cb_agreement);
        mMobileEditView = findViewById(R.id.et_mobile);
        mSmsEditView = findViewById(R.id.et_sms);

        // 初始化界面数据
        mMobileEditView.setText(mEasyParams.getString(EXTRA_MOBILE));

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits nothing here: it opens the certification screen and keeps the returned
                // request code, so onResume can tell that screen's answer from other results.
                mCertApplyRequestCode = EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
            }
        });
        mGainSmsView = findViewById(R.id.tv_gain_sms);
        // The manager drives the get-code view and calls back into this activity's Interface
        // methods: getPhoneNumber, loadValidateCode, setValidateCode and checkMobile.
        ValidateCodeViewManager manager = new ValidateCodeViewManager(this,this);
        manager.setTvGetValidateCode(mGainSmsView);
        manager.setCheckPhoneNumber(false);

        mPwdEditView = findViewById(R.id.et_password); // 注册输入的密码
        mManagerPhoneEditView = findViewById(R.id.et_manager_phone);  //管理员手机号码

        displayHidePwd(); // 是否显示隐藏密码功能
        setIsAgreeCheckBox();  // 注册协议
    }

    /**
     * 显示隐藏密码
     */
    private void displayHidePwd(){
        // When checked, the password shows as plain text; when unchecked, dot masking comes back.
        mShowHidePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPwdEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    mPwdEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 注册协议
     */
    private void setIsAgreeCheckBox(){
        mIsAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 同意注册
                    mIsAgree = true;
                }else {
                    // 不同意注册
                    mIsAgree = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyResult easyResult = EasyOpenUtil.getResult(CertApplyActivity.class);
        // A missing result, a non-OK result or one that answers a different request code each
        // leave the form untouched.
        if (easyResult != null && easyResult.isOk() && easyResult.isRequest(mCertApplyRequestCode)) {
            // The result is cleared before register runs so that a later onResume does not act on
            // the same result again.
            easyResult.clear();
            // The certification result data is cast to String and passed on as the city code.
            register((String) easyResult.getResultData());
        }
    }

    /**
     * 提交注册信息，cityCode 为资质认证所选的营业城市
     */
    private void  register(String cityCode){
        // Fields are read at submit time, after the return from certification, so their current
        // contents are what gets sent.
        String mobile = getPhoneNumber();
        String password = mPwdEditView.getText().toString();
        String managerPhone = mManagerPhoneEditView.getText().toString();
        String sms = mSmsEditView.getText().toString();

        // 判断验证码格式
        CheckUtil.ValidateCodeStatus smsCodeStatus = CheckUtil.checkValidateCode(sms);
        // On any non-SUCCESS status the status's own message is shown and nothing is sent; the
        // agreement check runs only after the code passes.
        if (smsCodeStatus != CheckUtil.ValidateCodeStatus.SUCCESS){
            Toast.s(smsCodeStatus.msg);
            return;
        }

        // 判断是否同意协议
        if (!mIsAgree) {
            Toast.s(getResources().getString(R.string.msg_no_agreement));
            return;
        }

        // The dialog stays up until one of the callbacks below closes it.
        getLoadingDialogManager().showLoadingDialog();
        AccountAction.doRegister(mobile, password, sms, cityCode, managerPhone, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("注册成功");
                // Reports RESULT_OK with no data to the screen that opened this one through
                // EasyOpenUtil, then finishes.
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK,null);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The shared listener's failure handling runs first, then the dialog is closed.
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
        // The request takes the mobile field's current text through getPhoneNumber rather than the
        // phoneNumber argument, and uses the REGISTER code type.
        HttpClient.post(HttpParamsUtil.requestSmsCode(getPhoneNumber(), ValidateCodeType.REGISTER), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // The manager is told true here and false on failure, in each case before the
                // dialog closes.
                callbackListener.loadResult(true);
                getLoadingDialogManager().closeLoadingDialog();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callbackListener.loadResult(false);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });

    }

    @Override
    public void setValidateCode(String code) {
        mSmsEditView.setText(code);
        // Puts the cursor after the filled-in code; for example, a 6-character code leaves it at
        // index 6.
        mSmsEditView.setSelection(code.length());
    }

    @Override
    public boolean checkMobile(String phoneNumber) {
        // Empty or null input shows a prompt and returns false; any other text passes, with no
        // format check here.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.s("请填写手机号");
            return false;
        }
        return true;
    }
}
