/*
 * A customer service screen. Tapping the phone text opens a confirmation dialog before calling,
 * and tapping the other row starts an activity built by KSIntentBuilder. The title comes from the
 * intent's EasyParams, as on the other pages.
 */
package com.meltevia.che.MainPage.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalsavel.kssdk.util.KSIntentBuilder;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.R;

@EasyOpenAnn(activityTitle = "客服中心")
public class CustomCenterActivity extends BaseActivity {

    private TextView kfrx_phone_tv;
    private RelativeLayout ZXKF_RL;
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 传统的方式获得 EasyParam
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // 使用 BaseActivity 里面的 setActivityTitle 方法设置 ActivityTitle
        setActivityTitle(mEasyParams.getActivityTitle());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initViews(){
        kfrx_phone_tv=findViewById(R.id.kfrx_phone_tv);
        kfrx_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialled is whatever the layout displays, with surrounding spaces
                // trimmed. Changing that text changes the number called.
                String phoneNumber = kfrx_phone_tv.getText().toString().trim();
                doCallPhoneDialog(phoneNumber);
            }
        });

        ZXKF_RL=findViewById(R.id.ZXKF_RL);
        ZXKF_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startZXKF();
            }
        });
    }
    /**
     * The phone string is final so the button listener can capture it.
     */
    private void doCallPhoneDialog(final String phone) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        // The confirmation message quotes the exact number that will be dialled.
        builder.setMessage("您确定呼叫" + phone + "号码？");
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try{
                    // ACTION_CALL requires the call permission; without it startActivity throws
                    // SecurityException, and the dialer opens with the number instead.
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }catch( SecurityException e){
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        // The cancel handler does nothing itself. Closing the dialog is left to the dialog class.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Touching outside the dialog does not close it, so the user must choose a button.
        builder.show().setCanceledOnTouchOutside(false);
    }

    public void startZXKF(){
        // The intent is built from this activity's context and started directly, without checking
        // whether anything can handle it.
        Intent intent = new KSIntentBuilder(this).build();
        startActivity(intent);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_custom_center;
    }
}
