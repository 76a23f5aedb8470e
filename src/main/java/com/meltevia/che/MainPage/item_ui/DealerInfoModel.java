/*
 * Builds the dealer header data from the saved login, copying its merchant name and business city.
 */
package com.meltevia.che.MainPage.item_ui;

import com.meltevia.che.Account.LoginModel;

public class DealerInfoModel {

    public String company_name;
    public String business_city;

    public static DealerInfoModel createModel () {
        DealerInfoModel model = new DealerInfoModel();
        LoginModel loginModel = LoginModel.load();
        // When no login is stored, both fields stay null.
        if (loginModel != null) {
            model.company_name = loginModel.getMerchantName();
            model.business_city = loginModel.getBusinessCity();
        }
        return model;
    }
}
