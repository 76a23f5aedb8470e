/*
 * Shows a section header row: bindModel takes a SellCarGroupModel and writes its group name into
 * the row's single TextView.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 分组的 ViewHolder
 */
public class SellCarGroupViewHolder extends ViewHolder {

    private final TextView mGroupItem;//分类名

    public SellCarGroupViewHolder(View view) {
        super(view);
        mGroupItem = view.findViewById(R.id.tv_group);
    }

    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);
        // data must be a non-null SellCarGroupModel; another type throws ClassCastException, and
        // null throws NullPointerException on the next line.
        SellCarGroupModel model = (SellCarGroupModel) data;
        mGroupItem.setText(model.getGroupName());
    }

    public static class SellCarGroupModel{
        private int id;
        private String groupName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * 构造方法
         *
         */
        public SellCarGroupModel(String groupName) {
            // The one-argument form leaves id at 0; this holder never displays the id.
            this.groupName = groupName;
        }
        public SellCarGroupModel(String groupName, int id) {
            this.groupName = groupName;
            this.id =id;
        }

    }
}
