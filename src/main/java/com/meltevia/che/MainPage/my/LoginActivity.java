/*
 * Logs a user in with a mobile number and an SMS code, then opens the tender record list, or one
 * record's detail when a car id came in through EasyOpen. onCreate reads the EasyOpen params,
 * binds the views and hands the code button to a ValidateCodeViewManager. For that manager this
 * activity supplies the phone number, the empty check, the code request and the code fill-in.
 * login() chains two posts, checkCode then addCarInfo, under one loading dialog, and saves the
 * number under "ckx_PhoneNum" only after both succeed.
 */
package com.meltevia.che.MainPage.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.common.ValidateCodeViewManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordDetailActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordListActivity;
import com.meltevia.che.MainPage.utils.EventMethod;
import com.meltevia.che.R;

/**
 * Registers the screen title and the key under which EasyOpen passes the optional car id; CAR_ID
 * is the same key onCreate reads back.
 */
@EasyOpenAnn(activityTitle = "登录车开新", paramsKey = LoginActivity.CAR_ID)
public class LoginActivity extends BaseActivity implements ValidateCodeViewManager.Interface{

    public static final String CAR_ID = "carId";

    // 来自 EasyOpen
    private EasyParams mEasyParams;

    /**
     * Car id taken from the EasyOpen params; when it is null or empty, a successful login opens
     * the list screen instead of the detail screen.
     */
    private String mCarId;

    // 手机号
    private EditText mMobileEditView;
    // 短信验证码
    private EditText mSmsEditView;
    // 获取验证码
    private TextView mGainSmsView;
    // 登录
    private Button mLoginBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The params must be built from the intent before the title and the car id are read from
        // them.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        mCarId = mEasyParams.getString(CAR_ID);

        setActivityTitle(mEasyParams.getActivityTitle());

        mMobileEditView = findViewById(R.id.phone_et);
        mSmsEditView    = findViewById(R.id.valid_et);
        mGainSmsView    = findViewById(R.id.valid_tv);

        mLoginBtnView   = findViewById(R.id.btn_login);

        // 验证码管理器
        ValidateCodeViewManager manager = new ValidateCodeViewManager(this, this);
        // 设置获取验证码
        manager.setTvGetValidateCode(mGainSmsView);
        // 不检测手机号码格式
        manager.setCheckPhoneNumber(false);

        // 登录
        mLoginBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPhoneNumber() {
        return mMobileEditView.getText().toString();
    }

    /**
     * Posts the code request for the number currently in the field, with the "cjls" tag; the
     * phoneNumb argument is not used. It reports true or false to the manager's listener and
     * closes the loading dialog on both outcomes.
     */
    @Override
    public void loadValidateCode(String phoneNumb,final ValidateCodeViewManager.HttpRequestListener callbackListener) {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.getCommCode(getPhoneNumber(), "cjls"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                callbackListener.loadResult(true);
                getLoadingDialogManager().closeLoadingDialog();
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                // The base failure handling runs first, then the manager is told that the request
                // failed.
                super.onFailure(type, result);
                callbackListener.loadResult(false);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    /**
     * Fills the code field and moves the cursor to its end, so "1234" leaves the cursor at 4; code
     * must be non-null because its length is read.
     */
    @Override
    public void setValidateCode(String code) {
        mSmsEditView.setText(code);
        mSmsEditView.setSelection(code.length());
    }

    /**
     * Rejects only an empty number, with a toast; format checking is turned off on the manager in
     * onCreate.
     */
    @Override
    public boolean checkMobile(String mobile) {
        if(TextUtils.isEmpty(mobile)) {
            Toast.s("请填写手机号");
            return false;
        }
        return true;
    }

    public void login(){
        // The event call comes before the empty checks, so it fires on every tap with whatever the
        // fields hold, even when validation then stops.
        EventMethod.login(thisActivity(),mMobileEditView.getText().toString(),mSmsEditView.getText().toString());

        // The number is checked first, then the code; the first empty field shows its toast and
        // returns before any dialog or request.
        if(TextUtils.isEmpty(mMobileEditView.getText().toString())){
            Toast.s("请填写手机号");
            return;
        }
        if(TextUtils.isEmpty(mSmsEditView.getText().toString())){
            Toast.s("请填写验证码");
            return;
        }

        // One loading dialog covers both chained requests; it is closed on the final success or on
        // a failure at either step.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.checkCode(mMobileEditView.getText().toString(),mSmsEditView.getText().toString(),"cjls"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // Runs only after checkCode succeeds: registers the number with the "cjls" tag and
                // the shared filter manager named "cars_tender_record".
                HttpClient.post(HttpParamsUtil.addCarInfo(mMobileEditView.getText().toString(),"cjls",SellCarTenderRecordFilterManager.getInstance("cars_tender_record")), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        Toast.s("登录成功");
                        // Stored only after both requests succeed;
                        // SellCarTenderRecordDetailActivity reads this key when it fetches the
                        // detail.
                        SharedPreferences.putString("ckx_PhoneNum",mMobileEditView.getText().toString());

                                if(TextUtils.isEmpty(mCarId)){
                                    EasyOpenUtil.open(thisActivity(), SellCarTenderRecordListActivity.class);
                                }else {

                                    EasyOpenUtil.open(thisActivity(), SellCarTenderRecordDetailActivity.class,mCarId);
                                }

                        // Finishing after the next screen is opened takes the login screen out of
                        // the back stack.
                        finish();
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

}
