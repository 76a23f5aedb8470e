/*
 * A fixed-height dealer header row. It shows the company name and area from a DealerInfoModel, and
 * opens the personal info script page when tapped.
 */
package com.meltevia.che.MainPage.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;

import java.util.Locale;

public class DealerInfoViewHolder extends ViewHolder {

    public DealerInfoViewHolder (View itemView) {
        super(itemView);

        mNameView = findViewById(R.id.tv_name);
        mCityView = findViewById(R.id.tv_city);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is set once in the constructor and does not depend on the bound model.
                EasyOpenUtil.open(v.getContext(), "PersonalInfo/MyInfo.js", null);
            }
        });

        // This requires the item view to already have layout params. It forces the height to 95dp
        // whatever the layout declares.
        itemView.getLayoutParams().height = DimenUtils.dp2px(95);
    }

    private TextView mNameView;
    private TextView mCityView;

    @Override
    protected void bindModel(int position, Object model) {
        DealerInfoModel dealerInfo = (DealerInfoModel) model;
        mNameView.setText(dealerInfo.company_name);
        // String.format renders a null city as the text "null" after the area label.
        mCityView.setText(String.format(Locale.CHINA, "区域: %s", dealerInfo.business_city));
    }
}
