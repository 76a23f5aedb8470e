/*
 * Shows the wallet header: the balance as a whole number, a label saying whether it is a balance
 * or a debt, the month text, and a "more" link that opens the month list.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.PersonInfo.wallet.WalletMonthListActivity;
import com.meltevia.che.R;

public class WalletBalanceAndMonthViewHolder extends ViewHolder {
    private TextView mMoneyView;
    private TextView mTypeView;
    private TextView mMonthView;

    public WalletBalanceAndMonthViewHolder(View itemView) {
        super(itemView);
        mMoneyView = findViewById(R.id.tv_money);
        mTypeView = findViewById(R.id.tv_type);
        mMonthView = findViewById(R.id.tv_month);
        // The link opens the month list without using any data from the bound model, so it works
        // before a bind.
        findViewById(R.id.tv_more).setOnClickListener(mMoreClickListener);
    }

    @Override
    protected void bindModel(int position, Object object) {
        if (object instanceof WalletBalanceAndMonthModel) {
            WalletBalanceAndMonthModel model = (WalletBalanceAndMonthModel) object;
            int money = model.getMoney();
            mMoneyView.setText(String.valueOf(money));
            // Zero counts as a balance; a negative value keeps its minus sign, so -50 shows "-50"
            // under the debt label.
            mTypeView.setText(money >= 0 ? "余额（元）" : "欠款（元）");
            mMonthView.setText(model.getMonth());
        }
    }

    private final View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(getContext(), WalletMonthListActivity.class);
        }
    };

    public static class WalletBalanceAndMonthModel {
        /**
         * An int, so only whole amounts of the label's 元 can be held.
         */
        private int money;
        private String month;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public WalletBalanceAndMonthModel(int money, String month) {
            this.money = money;
            this.month = month;
        }
    }
}
