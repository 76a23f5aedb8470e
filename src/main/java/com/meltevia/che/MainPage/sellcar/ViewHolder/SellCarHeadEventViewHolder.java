/*
 * Binds the sell-car header row that holds a phone field and three buttons, GJMC, MFZX and ZXGJ.
 * The constructor finds the views, limits the field to phone input and hands this holder to
 * SellCarsFragment as its SellCarCallbackListener; GJMCCallback empties the field when it is
 * called. bindModel tags each button with the bound data and attaches the listeners. GJMC's own
 * listener validates the phone number and passes it to the static SellCarListener, while the other
 * two buttons use shared listeners from CommonListener.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.FixUtil;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.MainPage.SellCarsFragment;
import com.meltevia.che.MainPage.sellcar.SellCarCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarListener;
import com.meltevia.che.MainPage.utils.EventMethod;
import com.meltevia.che.MainPage.utils.PhoneFormatCheckUtils;
import com.meltevia.che.R;

/** 卖车-头视图三按钮事件
 *
 */
public class SellCarHeadEventViewHolder extends ViewHolder implements SellCarCallbackListener {

    //三大主要名称控件事件
    private Button GJMC;
    private Button MFZX;
    private Button ZXGJ;


    //手机号控件
    private EditText phone_et;

    //卖车事件传递类
    private static SellCarListener sSellCarListener;
    public static SellCarListener getSellCarListener() {
        return sSellCarListener;
    }
    public static void setSellCarListener(SellCarListener sellCarListener) {
        SellCarHeadEventViewHolder.sSellCarListener = sellCarListener;
    }

    @Override
    public void GJMCCallback() {
        phone_et.setText("");
    }

    public SellCarHeadEventViewHolder(View view) {
        super(view);
        phone_et = findViewById(R.id.phone_et);
        phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
        GJMC = findViewById(R.id.GJMC);
        MFZX = findViewById(R.id.MFZX);
        ZXGJ = findViewById(R.id.ZXGJ);
        SellCarsFragment.setSellCarCallbackListener(this);
    }

    @Override
    protected void bindModel(int position, Object data) {
        // The tag doubles as a guard: the GJMC listener ignores clicks while it is null, so a
        // button bound with null data does nothing.
        GJMC.setTag(R.id.tag, data);
        MFZX.setTag(R.id.tag, data);
        ZXGJ.setTag(R.id.tag, data);
        GJMC.setOnClickListener(gjmcItemClickListener);
        MFZX.setOnClickListener(CommonListener.mfzxItemClickListener);
        ZXGJ.setOnClickListener(CommonListener.zxgjItemClickListener);
    }

    public static class SellCarHeadEventModel {
        public SellCarHeadEventModel() {
        }
    }

    /**
     * 估价卖车按钮的点击事件处理
     */
    public final View.OnClickListener gjmcItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag) != null) {
                String phone = phone_et.getText().toString().trim();
                //统计
                EventMethod.highPriceSellCar(FixUtil.getBaseActivity(v), phone);
                if(phone==null || phone.equals("")){
                    Toast.s("请输入正确的手机号");
                    return;
                }
                if(!PhoneFormatCheckUtils.isPhoneLegal(phone)){
                    Toast.s("手机号不合法");
                    return;
                }
                if (sSellCarListener != null){
                    sSellCarListener.GJMC(phone);
                }
            }
        }
    };

}
