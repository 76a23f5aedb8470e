/*
 * Contract for a car data source with three levels, each later level keyed by the CarInfoModel
 * picked one level up and answering through CarDataCallBack.
 */
package com.meltevia.che.AppCommon.car_list.action;

import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;

interface ILoadCarData {

    void loadFirstLevelData(CarModelDataAction.CarDataCallBack callBack);

    void loadSecondLevelData(CarInfoModel carInfoModel, CarModelDataAction.CarDataCallBack callBack);

    void loadThirdLevelData(CarInfoModel carInfoModel, CarModelDataAction.CarDataCallBack callBack);

}
