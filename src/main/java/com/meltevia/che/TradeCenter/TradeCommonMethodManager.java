/*
 * Turns three trade-row button messages into confirm dialogs and runs the matching request. It
 * registers itself with the activity's handler chain. For each message it checks for a
 * TradeItemModel and a known what, then shows a dialog. Confirming posts the request for that
 * row's id, then shows a done toast and reloads the activity.
 */
package com.meltevia.che.TradeCenter;

import android.content.DialogInterface;
import android.os.Message;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;

import java.util.Locale;

import org.xutils.http.RequestParams;

/**
 * 交易行按钮的确认弹框：CommonListener 发到页面 Handler 的确认价格、取消、确认对帐消息，
 * 确认后发请求，成功后刷新页面
 */
public class TradeCommonMethodManager implements HandlerAble {

    private final BaseActivity mActivity;

    public TradeCommonMethodManager(BaseActivity activity) {
        mActivity = activity;
        // Because registration happens in the constructor, creating the manager is enough to start
        // receiving messages.
        activity.addHandlerAble(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages without a TradeItemModel are left unhandled by returning false.
        if (!(msg.obj instanceof TradeItemModel)) {
            return false;
        }
        TradeItemModel model = (TradeItemModel) msg.obj;
        switch (msg.what) {
            case Constants.HANDLER.WHAT_SHOW_BID_CONFIRM:
                // Example: tenderprice "5.2" yields "确认以5.2的价格成交？". The message, what, row id and
                // toast text are handed to showConfirm.
                showConfirm(String.format(Locale.CHINA, "确认以%s的价格成交？", model.tenderprice), msg.what, model.id, "已确认成交");
                return true;
            case Constants.HANDLER.WHAT_SHOW_CANCEL_PRICE:
                showConfirm("确定放弃该车辆的成交？", msg.what, model.id, "已放弃成交");
                return true;
            case Constants.HANDLER.WHAT_SHOW_PAY_CONFIRM:
                showConfirm("确认对帐无误并开始结算？", msg.what, model.id, "已确认对帐");
                return true;
            // Other what values are left unhandled.
            default:
                return false;
        }
    }

    private void showConfirm(String message, final int what, final String id, final String doneText) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        // A null listener on 取消 means cancelling sends no request.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params;
                // The else branch serves WHAT_SHOW_PAY_CONFIRM, the only other what that reaches
                // showConfirm.
                if (what == Constants.HANDLER.WHAT_SHOW_BID_CONFIRM) {
                    params = HttpParamsUtil.confirmBidPrice(id);
                } else if (what == Constants.HANDLER.WHAT_SHOW_CANCEL_PRICE) {
                    params = HttpParamsUtil.cancelBidPrice(id);
                } else {
                    params = HttpParamsUtil.confirmSettlement(id);
                }
                // The loading dialog shows while the request runs and is closed in onSuccess.
                mActivity.getLoadingDialogManager().showLoadingDialog();
                HttpClient.post(params, new HttpCommonCallbackListener(mActivity) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                        Toast.s(doneText);
                        // Reloads the activity's data after the success toast.
                        mActivity.reloadData();
                    }
                });
            }
        });
        builder.show();
    }
}
