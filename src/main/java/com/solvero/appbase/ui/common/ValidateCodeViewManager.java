/*
 * Drives a "get verification code" TextView: a click reads the phone number from the host,
 * validates it, disables the view and asks the host to request a code. The host answers through
 * HttpRequestListener; success starts a 60-second countdown in the view's text, and any other
 * result enables the view again at once. setTvGetValidateCode must be called before the view can
 * trigger anything.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * “获取验证码”按钮：点击时检查手机号，请求验证码，成功后倒计时 60 秒才能再次获取
 */
public class ValidateCodeViewManager {

    public interface Interface {

        String getPhoneNumber();

        void loadValidateCode(String phoneNumber, HttpRequestListener listener);

        void setValidateCode(String code);

        boolean checkMobile(String mobile);

    }

    public interface HttpRequestListener {

        void loadResult(boolean success);

    }

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private final Activity mActivity;

    private final Interface mInterface;

    private TextView mTvGetValidateCode;

    /**
     * When true, the number must also match the format check in requestCode after the host's
     * checkMobile passes.
     */
    private boolean mCheckPhoneNumber = true;

    public ValidateCodeViewManager(Activity activity, Interface anInterface) {
        mActivity = activity;
        mInterface = anInterface;
    }

    public void setCheckPhoneNumber(boolean checkPhoneNumber) {
        mCheckPhoneNumber = checkPhoneNumber;
    }

    public void setTvGetValidateCode(TextView tvGetValidateCode) {
        mTvGetValidateCode = tvGetValidateCode;
        tvGetValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    private void requestCode() {
        String phone = mInterface.getPhoneNumber();
        if (!mInterface.checkMobile(phone)) {
            return;
        }
        // The pattern needs 11 digits, a leading 1 and a second digit from 3 to 9: "13912345678"
        // passes, "12345678901" fails.
        if (mCheckPhoneNumber && !phone.matches("1[3-9]\\d{9}")) {
            Toast.s("请输入正确的手机号码");
            return;
        }
        // Stays disabled until the result arrives, so repeated taps send no extra requests.
        mTvGetValidateCode.setEnabled(false);
        mInterface.loadValidateCode(phone, new HttpRequestListener() {
            @Override
            public void loadResult(boolean success) {
                if (success && !mActivity.isFinishing()) {
                    startCountDown();
                } else {
                    mTvGetValidateCode.setEnabled(true);
                }
            }
        });
    }

    private void startCountDown() {
        // Saved so onFinish can restore the label shown before the countdown.
        final CharSequence text = mTvGetValidateCode.getText();
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59600 ms left shows 59.
                mTvGetValidateCode.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                mTvGetValidateCode.setText(text);
                mTvGetValidateCode.setEnabled(true);
            }
        }.start();
    }

}
