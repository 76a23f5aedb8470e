/*
 * Front end for a three-level car picker. The constructor picks a loader: Che300CarData over HTTP,
 * or DbCarData from the local database. The load methods forward each request and hand back the
 * loader's mixed list of group headers, separators and CarInfoModel rows. Static helpers turn such
 * a list into jump indexes and look up the brand maker of a series.
 */
package com.meltevia.che.AppCommon.car_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.meltevia.che.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.meltevia.che.AppCommon.car_list.model.BrandMaker;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.AppCommon.car_list.model.Series;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class CarModelDataAction {

    /**
     * Stays null when the constructor gets an unknown source, and every load method then returns
     * without calling back.
     */
    private ILoadCarData mLoadCarDataManager;
    public static final String DATA_TYPE_DB_ALL = "data_type_db_all";
    public static final String DATA_TYPE_CHE300 = "data_type_che300";

    /**
     * 在使用category必须指定数据来源
     *
     * @param dataSrc 数据来源：1、DATA_TYPE_CHE300车300，2、DATA_TYPE_DB_ALL本地的数据库存储的全量汽车信息
     */
    public CarModelDataAction(String dataSrc) {
        // dataSrc must not be null, since switching on a null String throws NullPointerException.
        switch (dataSrc) {
            case DATA_TYPE_CHE300:
                mLoadCarDataManager = new Che300CarData();
                break;
            case DATA_TYPE_DB_ALL:
                mLoadCarDataManager = new DbCarData();
                break;
        }
    }

    public void loadCommonFirstLevelData(final CarDataCallBack callBack) {
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        // DbCarData answers before this call returns; Che300CarData answers later, from its HTTP
        // listener.
        mLoadCarDataManager.loadFirstLevelData(new CarDataCallBack() {
            @Override
            public void onResult(List<Object> list) {
                callBack.onResult(list);
            }
        });
    }

    public void loadCommonSecondLevelList(CarInfoModel carInfoModel, final CarDataCallBack callBack) {
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        mLoadCarDataManager.loadSecondLevelData(carInfoModel, new CarDataCallBack() {
            @Override
            public void onResult(List<Object> list) {
                callBack.onResult(list);
            }
        });
    }

    public void loadCommonThirdLevelList(CarInfoModel carInfoModel, final CarDataCallBack callBack) {
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        mLoadCarDataManager.loadThirdLevelData(carInfoModel, new CarDataCallBack() {
            @Override
            public void onResult(List<Object> list) {
                callBack.onResult(list);
            }
        });
    }

    public interface CarDataCallBack {
        void onResult(List<Object> list);
    }

    /**
     * Pairs each header's name with its index in list so a jump to a group can go straight to that
     * position; other rows are skipped. Example: header A, car, car, header B gives (A,0) and
     * (B,3).
     */
    public static List<KeyValue> loadFirstLevelQuickChoseData(List<Object> list) {
        List<KeyValue> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof CarAndCityGroupViewHolder.CarAndCityGroupModel) {
                result.add(new KeyValue(((CarAndCityGroupViewHolder.CarAndCityGroupModel) object).getName(), i));
            }
        }
        return result;
    }

    /**
     * Copies only the KeyValue entries of list into new KeyValue objects, dropping every other
     * element.
     */
    public static List<KeyValue> loadFirstLevelQuickChoseData1(List<?> list) {
        List<KeyValue> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof KeyValue) {
                result.add(new KeyValue(((KeyValue) object).key, ((KeyValue) object).value));
            }
        }
        return result;
    }

    /**
     * Returns null when no Series has this id, or when no BrandMaker has a brand_id equal to the
     * series' brand maker id; otherwise it returns the first matching maker.
     */
    public static BrandMaker getBrandBySeriesId(String series_id) {
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        Series series = db.findById(Series.class, series_id);
        BrandMaker brand = null;
        if (series != null) {
            int parentid = series.getBrand_maker_id();
            brand = db.findFirst(BrandMaker.class, "brand_id = " + parentid);
        }
        return brand;
    }
}
