/*
 * Payment screen for one order. onCreate reads the order id from the intent, disables the pay
 * button and loads the order. The load callback fills in the title, order code and amount, and
 * enables the button only while the order is unpaid. Tapping the button posts a payment request
 * for the loaded order code. The activity finishes only when that response reports the order paid;
 * otherwise it stays open with a retry hint.
 */
package com.meltevia.che.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;

import org.json.JSONObject;

/**
 * 支付：一笔交易的订单（Pay/OrderInfo），选支付方式后 Pay/KXPay 付款，付款成功时关闭
 */
@EasyOpenAnn(activityTitle = "支付", paramsKey = PayMethodActivity.ID)
public class PayMethodActivity extends BaseActivity {

    /**
     * Key under which the order id arrives in the intent parameters. It is also the annotation's
     * paramsKey.
     */
    public static final String ID = "id";

    private EasyParams mEasyParams;

    private TextView mTitleView;

    private TextView mOrderCodeView;

    private TextView mAmountView;

    private TextView mPayView;

    /**
     * Null until loadOrder succeeds. It is filled from the response and is the code pay() sends.
     */
    private String mOrderCode;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_pay_method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the parameters already exist when the title is set
        // just after.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mTitleView = findViewById(R.id.tv_title);
        mOrderCodeView = findViewById(R.id.tv_order_code);
        mAmountView = findViewById(R.id.tv_amount);
        mPayView = findViewById(R.id.tv_pay);
        // Disabled until the order loads, so pay() cannot run while mOrderCode is still null.
        mPayView.setEnabled(false);
        mPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        HttpClient.post(HttpParamsUtil.payOrderInfo(mEasyParams.getString(ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject order = result.getDataAsJSONObject();
                mOrderCode = ParserUtil.getString(order, "ordercode");
                mTitleView.setText(ParserUtil.getString(order, "title"));
                mOrderCodeView.setText("订单号：" + mOrderCode);
                mAmountView.setText("支付金额：" + ParserUtil.getString(order, "amountStr"));
                // A paid order shows 已支付 with the button left disabled, so the same order cannot
                // be paid again from this screen.
                boolean paid = ParserUtil.getBoolean(order, "paid");
                mPayView.setText(paid ? "已支付" : "立即支付");
                mPayView.setEnabled(!paid);
            }
        });
    }

    private void pay() {
        // The dialog is closed at the start of the success callback, before the result is looked
        // at.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.kxPay(mOrderCode), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // Success depends on the paid flag in the response, not only on the request going
                // through. True shows a toast and finishes the screen. Anything else keeps the
                // screen open so the user can tap again.
                if (ParserUtil.getBoolean(result.getDataAsJSONObject(), "paid")) {
                    Toast.s("支付成功");
                    finish();
                } else {
                    Toast.l("订单尚未支付成功，请稍后再试");
                }
            }
        });
    }
}
