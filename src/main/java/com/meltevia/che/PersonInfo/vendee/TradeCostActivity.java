/*
 * Trade cost page: reuses the inherited cost screen and only swaps which requests fetch the city
 * list and a city's costs.
 */
package com.meltevia.che.PersonInfo.vendee;

import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

import org.xutils.http.RequestParams;

/**
 * 交易费用：同商户费用，城市和费用取自 TradeCities / TradeCost
 */
@EasyOpenAnn(activityTitle = "交易费用")
public class TradeCostActivity extends CommercialCostActivity {

    @Override
    protected RequestParams cityListParams() {
        return HttpParamsUtil.tradeCityList();
    }

    @Override
    protected RequestParams costParams(String cityId) {
        // cityId is whatever city the inherited page passes in.
        return HttpParamsUtil.tradeCost(cityId);
    }
}
