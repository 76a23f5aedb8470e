/*
 * Holds the transaction-history filter selections, one manager per name in a static map, so the
 * filter screen and the list screen share the same state. The filter screen calls init with its
 * two row models; init parses each row's map data into a CheckedCarInfo and a CarTimeModel.
 * initCarModel and initCarTimeModel turn these back into maps for the rows. The getters expose the
 * stored fields to callers that build requests.
 */
package com.meltevia.che.MainPage.sellcar;

import android.util.Log;

import com.solvero.appbase.util.json.JsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.car_list.model.CheckedCarInfo;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.MainPage.sellcar.model.CarTimeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellCarTenderRecordFilterManager {

    /**
     * The constructor maps these names to the type codes 20 and 10.
     */
    public static final String CARS_SHOW_OTHER = "cars_show_other";
    public static final String CARS_TENDER_RECORD = "cars_tender_record";

    /**
     * Registry shared by the whole process and keyed by name; entries are added by getInstance and
     * replaced by clearInstance, and nothing here removes them.
     */
    private static HashMap<String, SellCarTenderRecordFilterManager> sManagerMap = new HashMap<>();


    /**
     * Creates the manager under a class lock on first request, re-checking inside the lock so that
     * only one instance is stored per name. The name must not be null, because the constructor
     * switches on it and a null string would throw.
     */
    public static SellCarTenderRecordFilterManager getInstance(String name) {
        if (sManagerMap.get(name) == null) {
            synchronized (SellCarTenderRecordFilterManager.class) {
                if (sManagerMap.get(name) == null) {
                    sManagerMap.put(name, new SellCarTenderRecordFilterManager(name));
                }
            }
        }
        return sManagerMap.get(name);
    }

    /**
     * Replaces the entry with a fresh, uninitialised manager, so the next filter screen takes the
     * path that stores its empty rows.
     */
    public static void clearInstance(String name) {
        sManagerMap.put(name, new SellCarTenderRecordFilterManager(name));
    }

    /**
     * Returns a manager that is not stored in the registry.
     */
    public static SellCarTenderRecordFilterManager newInstance(String name) {
        return new SellCarTenderRecordFilterManager(name);
    }


    private final String mName;
    private final String mTypeCode;
    private boolean mHasInit = false;

    private SellCarTenderRecordFilterManager(String name) {
        mName = name;
        // Any name other than the two constants gets an empty type code.
        switch (name) {
            case CARS_TENDER_RECORD:
                mTypeCode = "10";
                break;
            case CARS_SHOW_OTHER:
                mTypeCode = "20";
                break;
            default:
                mTypeCode = "";
                break;
        }
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mTypeCode;
    }



    private CheckedCarInfo mCarBrand;
    private static final String KEY_VALUE = "value";
    private static final String KEY_NAME = "name";

    public String getBrandName() {
        // Each car getter returns null until setCarModel has assigned mCarBrand.
        if (mCarBrand == null) return null;
        return mCarBrand.getMakerName();
    }

    public String getMaker() {
        if (mCarBrand == null) return null;
        return mCarBrand.getMakerCode();
    }

    public String getSeriesName() {
        if (mCarBrand == null) return null;
        return mCarBrand.getSeriesName();
    }


    public String getVehicleCode() {
        if (mCarBrand == null) return null;
        return mCarBrand.getFourth_id();
    }

    public String getVehicleName() {
        if (mCarBrand == null) return null;
        return mCarBrand.getFourth_name();
    }



    public String getCarTypeShowText() {
        if (mCarBrand == null) return null;
        return mCarBrand.getShow_text();
    }



    public void setCarModel(FilterItemViewHolder.FilterItemModel brandModel) {
        // If the row has no map data, for example after a reset, an empty CheckedCarInfo is stored
        // instead of null, so the getters return that object's fields.
        if (null != brandModel && null != brandModel.data && brandModel.data instanceof HashMap) {
            mCarBrand = JsonUtil.hashMap2Model((HashMap<String, Object>) brandModel.data, CheckedCarInfo.class);
            Log.e("mCarBrand= ", "" + mCarBrand);
            Log.e("getBrandName()= ", "" + getBrandName());
        } else {
            mCarBrand = new CheckedCarInfo();
        }
    }

    public void initCarModel(FilterItemViewHolder.FilterItemModel brandModel) {
        // Reverse of setCarModel: the stored object becomes map data plus the display text.
        // mCarBrand must already be set, because it is dereferenced here.
        brandModel.data = JsonUtil.parse2HashMapOrArrayList(mCarBrand);
        brandModel.value = mCarBrand.getShow_text();
    }


    private CarTimeModel mCarTime;

    public String getCarTime() {
        if (mCarTime == null) return null;
        return mCarTime.getCar_time();
    }

    public void setCarTimeModel(FilterItemViewHolder.FilterItemModel carTimeModel) {
        // Same rule as setCarModel: map data is parsed, and anything else gives an empty
        // CarTimeModel.
        if (null != carTimeModel && null != carTimeModel.data && carTimeModel.data instanceof HashMap) {
            mCarTime = JsonUtil.hashMap2Model((HashMap<String, Object>) carTimeModel.data, CarTimeModel.class);
            Log.e("mCarTime= ", "" + getCarTime());
        } else {
            mCarTime = new CarTimeModel();
        }
    }

    public void initCarTimeModel(FilterItemViewHolder.FilterItemModel filterItemModel) {
        // mCarTime must already be set by setCarTimeModel, because it is dereferenced here.
        filterItemModel.data = JsonUtil.parse2HashMapOrArrayList(mCarTime);
        filterItemModel.value = mCarTime.getCar_time();
    }



    private String getParamsByValueList(ArrayList<String> valueList, ArrayList<String> nameList) {
        if (valueList != null && valueList.size() > 0 && nameList != null && nameList.size() > 0) {
            List<IdValueModel> items = new ArrayList<>();
            for (int i = 0; i < valueList.size();i++){
                items.add(new IdValueModel(valueList.get(i),nameList.get(i)));
            }
            return JsonUtil.toJson(items);
        }
        return "";
    }
    private String getParamsByValueList(ArrayList<String>  valueList) {
        if (valueList != null && valueList.size() > 0) {
            List<IdValueModel> items = new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                items.add(new IdValueModel(String.valueOf(i + 1), valueList.get(i)));
            }
            return JsonUtil.toJson(items);
        }
        return "";
    }

    private static class IdValueModel {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public IdValueModel() {
        }

        public IdValueModel(String id, String value   ) {
            this.id = id;
            this.value = value;
        }

        @Override
        public String toString() {
            return "IdValueModel{" +  "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }


    /**
     * 是否进行了初始化
     */
    public boolean hasInit() {
        // The filter activity uses this to choose between storing its rows and restoring them.
        return mHasInit;
    }

    public SellCarTenderRecordFilterManager init(FilterItemViewHolder.FilterItemModel brandModel, FilterItemViewHolder.FilterItemModel carTimeModel) {
        // The flag is set before parsing, so even rows with no data leave the manager initialised,
        // holding empty models.
        mHasInit = true;
        setCarModel(brandModel);
        setCarTimeModel(carTimeModel);
        return this;
    }




}
