/*
 * Loads the three picker levels from a remote service. Each method posts request params built by
 * HttpParamsUtil and turns the response's data object into a flat list. The list holds
 * CarAndCityGroupModel headers, GroupSplitModel separators and CarInfoModel rows. Brands arrive
 * keyed by first letter, series keyed by group name and models keyed by model year. A failed
 * request answers with an empty list, so callers cannot tell a failure from no data.
 */
package com.meltevia.che.AppCommon.car_list.action;

import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Che300CarData implements ILoadCarData {

    @Override
    public void loadFirstLevelData(final CarModelDataAction.CarDataCallBack callBack) {
        HttpClient.post(HttpParamsUtil.che300_brand(), new HttpCallBackListener() {

            @Override
            public void onSuccess(HttpResult response) {
                callBack.onResult(parseChe300Brand(response.getDataAsJSONObject()));
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult response) {
                // The error type and the response are dropped; the callback gets a fresh empty
                // list.
                callBack.onResult(new ArrayList<>());
            }
        });
    }

    @Override
    public void loadSecondLevelData(CarInfoModel carInfoModel, final CarModelDataAction.CarDataCallBack callBack) {
        // The id of the brand picked at the first level becomes the series query parameter.
        HttpClient.post(HttpParamsUtil.che300_series(String.valueOf(carInfoModel.getId())), new HttpCallBackListener() {

            @Override
            public void onSuccess(HttpResult response) {
                callBack.onResult(parseChe300Series(response.getDataAsJSONObject()));
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult response) {
                callBack.onResult(new ArrayList<>());
            }
        });
    }

    @Override
    public void loadThirdLevelData(CarInfoModel carInfoModel, final CarModelDataAction.CarDataCallBack callBack) {
        // The id of the series picked at the second level becomes the model query parameter.
        HttpClient.post(HttpParamsUtil.che300_model(String.valueOf(carInfoModel.getId())), new HttpCallBackListener() {

            @Override
            public void onSuccess(HttpResult response) {
                callBack.onResult(parseChe300Model(response.getDataAsJSONObject()));
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult response) {
                callBack.onResult(new ArrayList<>());
            }
        });
    }

    /**
     * Keys of the data object are first letters, each mapping to an array of objects with brand_id
     * and brand_name; a null object gives an empty list.
     */
    private List<Object> parseChe300Brand(JSONObject jsonObject) {
        List<Object> result = new ArrayList<>();
        if (jsonObject == null) {
            return result;
        }
        Iterator<String> keys = jsonObject.keys();
        List<String> firstLetters = new ArrayList<>();
        while (keys.hasNext()) {
            firstLetters.add(keys.next());
        }
        //这里使用按照首字母排序
        Collections.sort(firstLetters);
        for (int i = 0; i < firstLetters.size(); i++) {
            String firstLetter = firstLetters.get(i);

            //显示分割区域
            if (result.size() > 0) {
                result.add(new GroupSplitModel());
            }

            //品牌首字母
            result.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(firstLetter));

            //每个具体品牌
            JSONArray carJSONArray = jsonObject.optJSONArray(firstLetter);
            // A letter with no brand array still keeps its header row.
            if (carJSONArray == null || carJSONArray.length() <= 0) {
                continue;
            }
            for (int index = 0; index < carJSONArray.length(); index++) {
                JSONObject object = carJSONArray.optJSONObject(index);
                // Array entries that are not JSON objects are skipped.
                if (object == null) {
                    continue;
                }
                result.add(new CarInfoModel(object.optString("brand_id"), object.optString("brand_name")));
            }
        }
        return result;
    }

    private List<Object> parseChe300Series(JSONObject jsonObject) {
        List<Object> result = new ArrayList<>();
        if (jsonObject == null) {
            return result;
        }
        // Unlike brands and models, series groups are not sorted and follow JSONObject key
        // iteration order.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            //代表不一样的车系
            if (result.size() > 0) {
                result.add(new GroupSplitModel());
            }
            //车系名称
            result.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(key));
            //主及车型JSONArray
            JSONArray carSeriesJSONArray = jsonObject.optJSONArray(key);
            if (carSeriesJSONArray == null || carSeriesJSONArray.length() <= 0) {
                continue;
            }
            for (int i = 0; i < carSeriesJSONArray.length(); i++) {
                JSONObject carSeriesJSONObject = carSeriesJSONArray.optJSONObject(i);
                if (carSeriesJSONObject == null) {
                    continue;
                }
                // Each entry's series_id and series_name become the row's id and name.
                result.add(new CarInfoModel(carSeriesJSONObject.optString("series_id"), carSeriesJSONObject.optString("series_name")));
            }
        }
        return result;
    }

    private List<Object> parseChe300Model(JSONObject jsonObject) {
        List<Object> result = new ArrayList<>();
        if (jsonObject == null) {
            return result;
        }
        Iterator<String> keys = jsonObject.keys();
        List<String> show_keys = new ArrayList<>();
        while (keys.hasNext()) {
            show_keys.add(keys.next());
        }
        //这里按照显示名称降序排序
        Collections.sort(show_keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });

        for (int i = 0; i < show_keys.size(); i++) {
            String key = show_keys.get(i);
            //代表不一样的车年款
            if (result.size() > 0) {
                result.add(new GroupSplitModel());
            }
            // The header shows the key with "款" appended, so key "2021" shows as "2021款".
            result.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(key + "款"));
            //主及车型JSONArray
            JSONArray carModelJSONArray = jsonObject.optJSONArray(key);
            if (carModelJSONArray == null || carModelJSONArray.length() <= 0) {
                continue;
            }
            for (int j = 0; j < carModelJSONArray.length(); j++) {
                JSONObject carModelJSONObject = carModelJSONArray.optJSONObject(j);
                if (carModelJSONObject == null) {
                    continue;
                }
                // Each entry's model_id and model_name become the row's id and name; missing
                // fields take optString defaults.
                result.add(new CarInfoModel(carModelJSONObject.optString("model_id"), carModelJSONObject.optString("model_name")));
            }
        }
        return result;
    }
}
