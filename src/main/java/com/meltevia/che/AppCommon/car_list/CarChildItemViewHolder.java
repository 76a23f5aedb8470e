/*
 * Binds one selectable car row. It shows the CarInfoModel name, and marks checked items with a
 * yellow text color and a ticked box. It also stores the model and its position as view tags. The
 * checkbox is shown only if setCheckBox(true) was called before binding.
 */
package com.meltevia.che.AppCommon.car_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.R;

public class CarChildItemViewHolder extends ViewHolder {

    private TextView mTvCar;
    private final CheckBox mCheckBox;
    private boolean isShowCheckBox;

    public CarChildItemViewHolder(View itemView) {
        super(itemView);
        mTvCar = itemView.findViewById(R.id.tv_car_child);
        mCheckBox = findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        CarInfoModel carInfoModel = (CarInfoModel) object;
        mTvCar.setText(carInfoModel.getName());
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        // Both branches set the color and the box state, so a rebound holder never keeps the look
        // of the item it showed before.
        if (carInfoModel.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // These tags let code that holds only the item view recover the bound CarInfoModel and its
        // position.
        itemView.setTag(R.id.level_info, object);
        itemView.setTag(R.id.position, position);
    }

    public void setCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }
}
