/*
 * Builds the same three picker levels from the local app-config database and calls back
 * synchronously, before each method returns. Every query keeps only rows with VALIDITY = 1, except
 * the per-brand maker lookup in the first level. Each level runs one query for the parent rows
 * plus one more per parent, so the cost grows with the number of brands, makers or styles. Results
 * mix CarAndCityGroupModel headers with CarInfoModel rows, with no separators.
 */
package com.meltevia.che.AppCommon.car_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.meltevia.che.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.meltevia.che.AppCommon.car_list.model.BrandMaker;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.AppCommon.car_list.model.CarStyle;
import com.meltevia.che.AppCommon.car_list.model.MBrand;
import com.meltevia.che.AppCommon.car_list.model.Model;
import com.meltevia.che.AppCommon.car_list.model.Series;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class DbCarData implements ILoadCarData {

    @Override
    public void loadFirstLevelData(CarModelDataAction.CarDataCallBack back) {
        List<Object> data = new ArrayList<>();
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        WhereBuilder wb = WhereBuilder.b("VALIDITY", "=", 1);
        // The grouping below relies on this ordering by FIRST_CHAR, which keeps brands that share
        // a first character next to each other.
        List<MBrand> listBrand = db.findAll(MBrand.class, wb.toString(), "FIRST_CHAR", false);
        if (listBrand != null && listBrand.size() > 0) {
            String firstChar = "";
            for (int i = 0; i < listBrand.size(); i++) {
                // A header is added whenever a brand's first character differs from the one
                // before. Example: first chars A, A, B give header A, brand, brand, header B,
                // brand.
                if (!firstChar.equals(listBrand.get(i).getFirst_char())) {
                    firstChar = listBrand.get(i).getFirst_char();
                    data.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(firstChar));
                }

                CarInfoModel carParent = new CarInfoModel(listBrand.get(i).getMbrand_id(), listBrand.get(i).getName());
                // Each brand row carries all of its makers matched on BRAND_CODE, ordered by
                // MAKER_BRAND_CODE.
                List<BrandMaker> listBrandMaker = db.findAll(BrandMaker.class, WhereBuilder.b("BRAND_CODE", "=", carParent.getId()).toString(), "MAKER_BRAND_CODE", false);
                carParent.setMakerList(listBrandMaker);
                data.add(carParent);
            }
        }
        back.onResult(data);
    }

    @Override
    public void loadSecondLevelData(CarInfoModel carInfoModel, CarModelDataAction.CarDataCallBack back) {
        List<Object> data = new ArrayList<>();
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        // Makers of the chosen brand, matched by the id of the CarInfoModel picked at the first
        // level.
        List<BrandMaker> listBrandMaker = db.findAll(BrandMaker.class, WhereBuilder.b("VALIDITY", "=", 1).and("BRAND_CODE", "=", carInfoModel.getId()).toString(), "BRAND_CODE", false);
        if (listBrandMaker != null && listBrandMaker.size() > 0) {
            for (int i = 0; i < listBrandMaker.size(); i++) {
                BrandMaker maker = listBrandMaker.get(i);
                // Each maker becomes a header that keeps the maker id, followed by its valid
                // series.
                data.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(maker.getName(), maker.getBrand_maker_id()));

                List<Series> listSeries = db.findAll(Series.class, WhereBuilder.b("VALIDITY", "=", 1).and("MAKER_BRAND_CODE", "=", maker.getBrand_maker_id()).toString(), "FAMILY_CODE", false);
                if (listSeries != null && listSeries.size() > 0) {
                    for (int j = 0; j < listSeries.size(); j++) {
                        CarInfoModel seriesInfo = new CarInfoModel(listSeries.get(j).getSeries_id(), listSeries.get(j).getName());
                        // Every series row records its maker as a CarInfoModel, so the row alone
                        // identifies which maker it came under.
                        seriesInfo.setMakerInfo(new CarInfoModel(maker.getBrand_maker_id(), maker.getName()));
                        data.add(seriesInfo);
                    }
                }
            }
        }
        back.onResult(data);
    }

    @Override
    public void loadThirdLevelData(CarInfoModel carInfoModel, CarModelDataAction.CarDataCallBack back) {

        List<Object> data = new ArrayList<>();
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        // The chosen series id is matched against FAMILY_CODE.
        List<CarStyle> listCarStyle = db.findAll(CarStyle.class, WhereBuilder.b("FAMILY_CODE", "=", carInfoModel.getId()).and("VALIDITY", "=", 1).toString(), "STYLE_NAME", true);
        if (listCarStyle != null && listCarStyle.size() > 0) {
            // One fixed "年款" header opens the list. Each style row is then followed by a header
            // named after that style, and then by the style's models.
            data.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel("年款"));
            for (int i = 0; i < listCarStyle.size(); i++) {
                CarStyle carStyle = listCarStyle.get(i);
                data.add(new CarInfoModel(carStyle.getStyle_code(), carStyle.getStyle_name()));

                List<Model> listModel = db.findAll(Model.class, WhereBuilder.b("VALIDITY", "=", 1).and("STYLE_CODE", "=", carStyle.getStyle_code()).toString(), "VEHICLE_CODE", true);
                if (listModel != null && listModel.size() > 0) {
                    data.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(carStyle.getStyle_name()));
                    for (int j = 0; j < listModel.size(); j++) {
                        // The model label joins engine number, gearbox and name with single
                        // spaces; for example "1.5T", "AT" and "Deluxe" give "1.5T AT Deluxe".
                        data.add(new CarInfoModel(listModel.get(j).getModel_id(), listModel.get(j).getEngine_num() + " " + listModel.get(j).getGear_box() + " " + listModel.get(j).getName()));
                    }
                }
            }
        }
        back.onResult(data);
    }
}
