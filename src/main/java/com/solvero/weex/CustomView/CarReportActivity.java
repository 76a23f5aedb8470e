package com.solvero.weex.CustomView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.weex.WXPageActivity;

/**
 * 车况报告："CarsShow/CarReport.js" 的页面；页面的输出数据（如出价后的 tenderedCarShowID）由打开方
 * 通过 EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js") 取回
 */
@EasyOpenAnn(activityTitle = "车辆详情")
public class CarReportActivity extends WXPageActivity {
}
