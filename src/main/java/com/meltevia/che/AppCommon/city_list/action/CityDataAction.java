/*
 * Read-only lookups against the local app config database. Each method gets the shared DbUtil from
 * AppConfigDbManager and queries the city or province table mapped by CityInfoModel or
 * ProInfoModel. Conditions are built with xUtils WhereBuilder and passed as its rendered string.
 * getProvinceByCity chains two lookups: first the city, then the province named by its prov_code.
 */
package com.meltevia.che.AppCommon.city_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.meltevia.che.AppCommon.city_list.model.CityInfoModel;
import com.meltevia.che.AppCommon.city_list.model.ProInfoModel;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 本地城市库（app_config.db）的查询
 */
public class CityDataAction {

    /**
     * 百度城市编码对应的本地城市，没有时为 null
     */
    public static CityInfoModel getLocalCityInfoByBaidu(String baiduCityCode) {
        return AppConfigDbManager.getAppConfigDb().findFirst(CityInfoModel.class,
                WhereBuilder.b("baidu_code", "=", baiduCityCode).toString());
    }

    /**
     * 城市所在的省份（以城市模型表示：编码、名称），没有时为 null
     */
    public static CityInfoModel getProvinceByCity(String cityCode) {
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        CityInfoModel city = db.findFirst(CityInfoModel.class, WhereBuilder.b("city_code", "=", cityCode).toString());
        if (city == null) {
            return null;
        }
        ProInfoModel province = db.findFirst(ProInfoModel.class, WhereBuilder.b("pro_code", "=", city.getProv_code()).toString());
        // The province is wrapped as a CityInfoModel with checked false, so only its code and name
        // are set. For example, a city row whose prov_code is P gives new CityInfoModel(P's
        // pro_code, P's pro_name, false). Its prov_code, car_no_abbr and baidu_code stay null.
        return province == null ? null : new CityInfoModel(province.getPro_code(), province.getPro_name(), false);
    }

    /**
     * 全部省份，按 id
     */
    public static List<ProInfoModel> loadProvinces() {
        // An empty condition string selects every row, sorted on id with false passed as the
        // DbUtil order flag.
        return AppConfigDbManager.getAppConfigDb().findAll(ProInfoModel.class, "", "id", false);
    }

    /**
     * 省份下的城市，按 id
     */
    public static List<CityInfoModel> loadCities(String proCode) {
        // Selects the cities whose prov_code equals proCode, the same column that
        // getProvinceByCity follows upward.
        return AppConfigDbManager.getAppConfigDb().findAll(CityInfoModel.class,
                WhereBuilder.b("prov_code", "=", proCode).toString(), "id", false);
    }
}
