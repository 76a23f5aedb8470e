/*
 * A call-to-action row with no data of its own: its only behavior is the button that opens
 * AddCustomCarActivity, and its empty model class carries nothing but lets the page pick this row
 * type.
 */
package com.meltevia.che.CarsShow.item_ui;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.PersonInfo.custom_car.AddCustomCarActivity;
import com.meltevia.che.R;

/**
 * 还没有定制车源时的引导：点"立即定制"打开新增定制
 */
public class GuideCustomViewHolder extends ViewHolder {

    public GuideCustomViewHolder(View itemView) {
        super(itemView);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getContext(), AddCustomCarActivity.class);
            }
        });
    }

    public static class GuideCustomModel {
    }
}
