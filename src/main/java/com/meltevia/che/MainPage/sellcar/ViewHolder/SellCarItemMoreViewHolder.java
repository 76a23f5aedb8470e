/*
 * Binds a footer row whose only view is a gray text button with a fixed label. It stores the bound
 * data as the button's tag and uses the shared CommonListener.tenderMoreItemClickListener for
 * clicks.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.R;

/**
 * 卖车-车产详细报价多少
 */
public class SellCarItemMoreViewHolder extends ViewHolder {

    private TextView mTenderMoreView;//更多成交历史展示按钮

    public SellCarItemMoreViewHolder(View view) {
        super(view);
        mTenderMoreView = findViewById(R.id.tv_tender_more);
    }

    @Override
    protected void bindModel(int position, Object data) {

        // The tag carries this row's data on the view that the shared click listener receives.
        mTenderMoreView.setTag(R.id.tag, data);
        mTenderMoreView.setTextColor(ResourceUtils.getColor(R.color.gray));
        mTenderMoreView.setText("更多成交历史");
        mTenderMoreView.setOnClickListener(CommonListener.tenderMoreItemClickListener);
    }


    public static class SellCarItemMoreModel {
        public SellCarItemMoreModel() {

        }
    }

}
