/*
 * Renders one row of a selectable list that can hold a make, a model or a style entry: bindModel
 * picks the setModel overload that matches the bound object's runtime type. Each overload writes
 * the name, the checked look and two view tags. The checkbox visibility comes from a flag that
 * setCheckBox stores and that only takes effect on the next bind, so callers must set it before
 * the row is bound.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.MainPage.sellcar.model.MakeModel;
import com.meltevia.che.MainPage.sellcar.model.ModelModel;
import com.meltevia.che.MainPage.sellcar.model.StyleModel;
import com.meltevia.che.R;

/**
 * 卖车子项的 ViewHolder
 */
public class SellCarChildItemViewHolder extends ViewHolder {

    private final CheckBox mCheckBox;//子项的checkbox
    private TextView mTvCar;//子项的文字
    /**
     * Defaults to false, so the checkbox stays GONE until setCheckBox(true) is called and the row
     * is bound again.
     */
    private boolean isShowCheckBox;//是否显示checkbox

    public SellCarChildItemViewHolder(View view) {
        super(view);
        mTvCar = view.findViewById(R.id.tv_car_child);
        mCheckBox = findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);
        // The three checks are independent; an object of none of these types leaves the row
        // showing whatever an earlier bind wrote.
        if(data instanceof MakeModel){
            setModel((MakeModel) data,position);
        }
        if(data instanceof ModelModel){
            setModel((ModelModel) data,position);
        }
        if(data instanceof StyleModel){
            setModel((StyleModel) data,position);
        }
    }

    //品牌
    public void setModel(MakeModel model, int position){
        mTvCar.setText(model.getMakeName());
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        // Both branches set the text colour and the checkbox state, so a reused row never keeps
        // the look of its previous item: checked gives yellow text and a ticked box, and unchecked
        // gives black text and a clear box.
        if(model.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
            mCheckBox.setChecked(true);
        }else{
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // Stores the bound entry and its index on the row view, so code that holds only itemView
        // can read them back under these two ids.
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    //车系
    public void setModel(ModelModel model, int position){
        mTvCar.setText(model.getModelName());
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if(model.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
            mCheckBox.setChecked(true);
        }else{
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    //型号
    public void setModel(StyleModel model, int position){
        mTvCar.setText(model.getStyleName());
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if(model.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
            mCheckBox.setChecked(true);
        }else{
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    public void setCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }
}
