/*
 * Binds a group header row in the car and city lists. CarAndCityGroupModel carries the header text
 * and an optional numeric id, and the holder shows the name in its tv_group view.
 */
package com.meltevia.che.AppCommon.car_list;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class CarAndCityGroupViewHolder extends ViewHolder {

    private final TextView mGroupItem;

    public CarAndCityGroupViewHolder(View view) {
        super(view);
        mGroupItem = view.findViewById(R.id.tv_group);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        // The bound object must be a CarAndCityGroupModel; any other type throws
        // ClassCastException here.
        mGroupItem.setText(((CarAndCityGroupModel) object).getName());
    }

    public static class CarAndCityGroupModel {

        private String name;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * id stays 0 with this constructor; DbCarData uses the two-argument form to keep a maker
         * id on its header.
         */
        public CarAndCityGroupModel(String name) {
            this.name = name;
        }

        public CarAndCityGroupModel(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }
}
