/*
 * Builds the dealer header row model from the stored login data.
 */
package com.meltevia.che.MainMenu.item_ui;

import com.meltevia.che.Account.LoginModel;

public class DealerInfoModel {
    public String company_name;
    public String business_city;

    public static DealerInfoModel createModel() {
        DealerInfoModel dealerInfoModel = new DealerInfoModel();

        LoginModel loginModel = LoginModel.load();
        // With no stored login, both fields stay null.
        if (loginModel != null) {
            dealerInfoModel.company_name = loginModel.getMerchantName();
            dealerInfoModel.business_city = loginModel.getBusinessCity();
        }
        return dealerInfoModel;
    }

}
