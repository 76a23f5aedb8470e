/*
 * Binds a HomeModel into a store row and makes the row tappable through one listener shared by all
 * rows.
 */
package com.meltevia.che.MainPage.home.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.R;

/**
 * 门店列表的一行：名称、地址、电话，点击选择地图导航
 */
public class HomeViewHolder extends ViewHolder {

    private TextView mNameView;
    private TextView mAddressView;
    private TextView mTelView;

    public HomeViewHolder(View itemView) {
        super(itemView);
        mNameView = findViewById(R.id.tv_name);
        mAddressView = findViewById(R.id.tv_address);
        mTelView = findViewById(R.id.tv_tel);
    }

    @Override
    protected void bindModel(int position, Object model) {
        HomeModel homeModel = (HomeModel) model;
        // The listener is a single shared object, so the store is attached to the row under
        // R.id.tag, which is how a click can be tied back to its store.
        itemView.setTag(R.id.tag, homeModel);
        itemView.setOnClickListener(CommonListener.homeItemClickListener);

        mNameView.setText(homeModel.getFullName());
        mAddressView.setText(homeModel.getAddress());
        mTelView.setText(homeModel.getTel());
    }
}
