/*
 * Shows one wallet transaction row: type, amount, description and creation time from a
 * WalletListItemModel, each set as plain text with no formatting. Gson fills the model, each field
 * from the JSON key of the same name.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.R;

public class WalletListItemViewHolder extends ViewHolder {
    private TextView mTypeInfo;
    private TextView mMoneyInfo;
    private TextView mInfo;
    private TextView mTimeInfo;

    public WalletListItemViewHolder(View itemView) {
        super(itemView);
        mTypeInfo = findViewById(R.id.tv_type);
        mMoneyInfo = findViewById(R.id.tv_money);
        mInfo = findViewById(R.id.tv_info);
        mTimeInfo = findViewById(R.id.tv_time);
    }

    @Override
    protected void bindModel(int position, Object object) {
        // Any other object type leaves the row's previous text in place; a null field clears its
        // cell.
        if (object instanceof WalletListItemModel) {
            WalletListItemModel model = (WalletListItemModel) object;
            mTypeInfo.setText(model.getType());
            mMoneyInfo.setText(model.getMoney());
            mInfo.setText(model.getContent());
            mTimeInfo.setText(model.getCreatedtime());
        }
    }

    /**
     * 钱包流水条目
     */
    public static class WalletListItemModel {

        /**
         * The id is parsed but not displayed.
         */
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("content")
        private String content;

        /**
         * Money stays a string, so the amount shows exactly as received, sign included.
         */
        @Expose
        @SerializedName("money")
        private String money;

        @Expose
        @SerializedName("createdtime")
        private String createdtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(String createdtime) {
            this.createdtime = createdtime;
        }
    }
}
