/*
 * Builds list-ready rows of provinces, and of one province's city plate letters, from the local
 * app-config database, with InnerCutLineModel separator rows mixed in. Both methods put a
 * synthetic ALL entry first. Both return an empty list, with no ALL row, when the query finds
 * nothing.
 */
package com.meltevia.che.AppCommon.car_abbr_list.action;

import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.meltevia.che.AppCommon.city_list.model.CityInfoModel;
import com.meltevia.che.AppCommon.city_list.model.ProInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class CarAbbrDataAction {

    /**
     * Label of the synthetic entry that stands for every item; CheckedCarAbbrInfo.getParamValue
     * treats the same literal as "no filter".
     */
    public static final String ALL = "全部";

    public static List<Object> loadProList() {
        List<Object> result = new ArrayList<>();
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        List<ProInfoModel> proList = db.findAll(ProInfoModel.class,
                "", "id", false);
        // With two provinces the result is ALL, separator, province 1, separator, province 2,
        // separator: six rows in all.
        if (proList != null && proList.size() > 0) {
            result.add(new ProInfoModel(ALL, "", ALL));
            result.add(new InnerCutLineModel());
            for (int i = 0; i < proList.size(); i++) {
                result.add(proList.get(i));
                result.add(new InnerCutLineModel());
            }
        }

        return result;
    }

    public static List<Object> loadCharsList(String prov_code) {
        List<Object> result = new ArrayList<>();
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        WhereBuilder whereBuilder = WhereBuilder.b("prov_code", "=", prov_code);
        List<CityInfoModel> cityList = db.findAll(CityInfoModel.class,
                whereBuilder.toString(), "id", false);
        if (cityList != null && cityList.size() > 0) {
            // No separator follows this ALL row, so N cities give 1 + 2N rows; each city row is
            // rebuilt from only its car_no_abbr value.
            result.add(new CityInfoModel("", ALL, false));
            for (int i = 0; i < cityList.size(); i++) {
                result.add(new CityInfoModel("", cityList.get(i).getCar_no_abbr(), false));
                result.add(new InnerCutLineModel());
            }
        }

        return result;
    }


}
