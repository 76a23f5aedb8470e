/*
 * Row holder for the dealer header. It shows the company name and business area, and tapping it
 * opens the personal-info script page.
 */
package com.meltevia.che.MainMenu.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;

import java.util.Locale;

public class DealerInfoViewHolder extends ViewHolder {

    private TextView mNameView;

    private TextView mCityView;

    public DealerInfoViewHolder(View itemView) {
        super(itemView);
        mNameView = findViewById(R.id.tv_name);
        mCityView = findViewById(R.id.tv_city);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the script page by path through EasyOpenUtil, with no extra arguments.
                EasyOpenUtil.open(v.getContext(), "PersonalInfo/MyInfo.js", null);
            }
        });
        // Forces a fixed 95dp row height; this needs the inflated item view to already have layout
        // params.
        itemView.getLayoutParams().height = DimenUtils.dp2px(95);
    }

    @Override
    protected void bindModel(int position, Object model) {
        DealerInfoModel dealerInfoModel = (DealerInfoModel) model;

        mNameView.setText(dealerInfoModel.company_name);
        // String.format turns a null city into the text "null" after the label.
        mCityView.setText(String.format(Locale.CHINA, "区域: %s", dealerInfoModel.business_city));
    }
}
