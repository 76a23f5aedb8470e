/*
 * Binds a header row with a phone field and three buttons, GJMC, MFZX and ZXGJ. The constructor
 * finds the views, sets phone input and passes this holder to
 * SellCarsFragment.setSellCarCallbackListener, the same setter that SellCarHeadEventViewHolder
 * uses; GJMCCallback empties the field when it is called. bindModel tags each button with the data
 * and wires the listeners. The GJMC listener checks the number before handing it to the static
 * SellCarListener.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.MainPage.SellCarsFragment;
import com.meltevia.che.MainPage.sellcar.SellCarCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarListener;
import com.meltevia.che.MainPage.utils.PhoneFormatCheckUtils;
import com.meltevia.che.R;

/** 卖车-头视图
 *
 */
public class SellCarHeadViewHolder extends ViewHolder implements SellCarCallbackListener {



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
        SellCarHeadViewHolder.sSellCarListener = sellCarListener;
    }

    @Override
    public void GJMCCallback() {
        phone_et.setText("");
    }

    public SellCarHeadViewHolder(View view) {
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
        GJMC.setTag(R.id.tag, data);
        MFZX.setTag(R.id.tag, data);
        ZXGJ.setTag(R.id.tag, data);
        GJMC.setOnClickListener(gjmcItemClickListener);
        MFZX.setOnClickListener(CommonListener.mfzxItemClickListener);
        ZXGJ.setOnClickListener(CommonListener.zxgjItemClickListener);
    }

    public static class SellCarHeadModel {
        public SellCarHeadModel() {
        }
    }

    /**
     * 估价卖车按钮1的点击事件处理
     */
    public final View.OnClickListener gjmcItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks count only after bindModel has tagged the button with non-null data.
            if (v.getTag(R.id.tag) != null) {
                String phone = phone_et.getText().toString().trim();
                // Empty input and a number that PhoneFormatCheckUtils rejects each show their own
                // toast and stop; unlike SellCarHeadEventViewHolder, no statistics call is made
                // here.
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
