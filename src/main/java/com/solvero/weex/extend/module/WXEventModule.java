/*
 * A Weex module that lets JavaScript pages open other pages, pass data between them, show native
 * dialogs, a loading indicator and toasts, and close pages. openURL turns a JS file name into two
 * things. The first is a load location: the local copy if one is ready, otherwise the caller's
 * base url plus the file name. The second is an activity: the native one registered in
 * JSFile2LocalViewMap, or the generic WXPageActivity. Pages exchange data through two static maps
 * keyed by JS file name, which every module instance shares. Opening a file clears both of its
 * entries.
 */
package com.solvero.weex.extend.module;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.common.DefaultLoadingDialogManager;
import com.solvero.appbase.ui.common.ILoadingDialog;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.weex.CustomView.CarReportActivity;
import com.solvero.weex.CustomView.FeedbackAddActivity;
import com.solvero.weex.CustomView.MyInfoGuideBindPhoneActivity;
import com.solvero.weex.WXPageActivity;
import com.meltevia.che.Account.RegisterActivity;
import com.meltevia.che.Account.ResetPasswordActivity;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.album.AlbumActivity;
import com.meltevia.che.AppCommon.car_abbr_list.CommonCarAbbrListActivity;
import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppCommon.city_list.CommonCityListActivity;
import com.meltevia.che.AppCommon.webview.WebViewActivity;
import com.meltevia.che.AppSetting.SettingActivity;
import com.meltevia.che.CarsShow.CarsListActivity;
import com.meltevia.che.CarsShow.FilterActivity;
import com.meltevia.che.Certification.CertApplyActivity;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.SplashActivity;
import com.meltevia.che.MainPage.estimate.ChoiceBrandActivity;
import com.meltevia.che.MainPage.estimate.ChoiceCarsActivity;
import com.meltevia.che.MainPage.estimate.ChoiceCityActivity;
import com.meltevia.che.MainPage.estimate.ChoiceModelsActivity;
import com.meltevia.che.MainPage.estimate.EstimateDetailActivity;
import com.meltevia.che.MainPage.my.AboutActivity;
import com.meltevia.che.MainPage.my.CustomCenterActivity;
import com.meltevia.che.MainPage.my.EstimateRecordActivity;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordDetailActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordListActivity;
import com.meltevia.che.MainPage.sellcar.TenderRecordCommonCarListActivity;
import com.meltevia.che.MainPage.sellcar.pic.CarPicShowActivity;
import com.meltevia.che.Message.MessageDetailActivity;
import com.meltevia.che.Pay.PayMethodActivity;
import com.meltevia.che.PersonInfo.cert_manager.AddCustomApplyActivity;
import com.meltevia.che.PersonInfo.cert_manager.AddIntentActivity;
import com.meltevia.che.PersonInfo.cert_manager.AddThirdApplyActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertApplyDetailActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertApplyListActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertApplyProcedureActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertIntentDetailActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertIntentListActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertManagerActivity;
import com.meltevia.che.PersonInfo.custom_car.AddCustomCarActivity;
import com.meltevia.che.PersonInfo.custom_car.BusinessAreaActivity;
import com.meltevia.che.PersonInfo.custom_car.CustomCarActivity;
import com.meltevia.che.PersonInfo.custom_car.CustomCarDetailActivity;
import com.meltevia.che.PersonInfo.vendee.CommercialCostActivity;
import com.meltevia.che.PersonInfo.vendee.TradeCostActivity;
import com.meltevia.che.PersonInfo.wallet.MyWalletActivity;
import com.meltevia.che.PersonInfo.wallet.WalletMonthListActivity;
import com.meltevia.che.TradeCenter.AssignCertDetailActivity;
import com.meltevia.che.TradeCenter.BidHistoryListActivity;
import com.meltevia.che.TradeCenter.CarCostDetailActivity;
import com.meltevia.che.TradeCenter.NewAssignCertActivity;
import com.meltevia.che.TradeCenter.NewTransferCertActivity;
import com.meltevia.che.TradeCenter.TradeDetailActivity;
import com.meltevia.che.TradeCenter.TradeListActivity;
import com.meltevia.che.TradeCenter.TransferCertDetailActivity;
import com.meltevia.che.TradeCenter.TransferCertListActivity;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;

public class WXEventModule extends WXModule {
    // Intent分类
    private static final String WEEX_CATEGORY = "com.solvero.android.intent.category.WEEX";
    public final static String CONFIGDATA = "ConfigData";

    // Intent中的JS文件名、网页地址key
    public final static String JSFile = "jsFile";
    /**
     * openURL writes these extras. URL holds the resolved load location rather than the base url
     * the caller passed, JSFile holds the bare file name, and VIEW_INPUT_DATA holds the caller's
     * input map.
     */
    public final static String URL = "url";
    public final static String VIEW_INPUT_DATA = "input_data";

    public static final String NEEDLOGIN = "NeedLogin";

    // 登录页面JS文件名
    public static final  String LOGIN = "Login.js";

    // 主界面总指引页面JS文件名
    public static final String MAINMENU = "MainMenu.js";
    public static final String ESTIM_RECORD = "EstimulateRecord.js";
    public static final String CENTER = "CustomCenter.js";
    public static final String ABOUT = "About.js";
    // 主界面我要估车页面JS文件名

    public static final String ESTIM_BRAND = "ChoiceBrand.js";
    public static final String ESTIM_MODELS = "ChoiceModels.js";
    public static final String ESTIM_CITY = "ChoiceCity.js";
    public static final String ESTIM_CARS = "ChoiceCars.js";
    public static final String ESTIM_DETAIL = "EstimateDetail.js";
    public static final String TENDERRECORD_LIST = "SellCarTenderRecordList.js";
    public static final String TENDERRECORD_DETAIL = "SellCarTenderRecordDetail.js";
    public static final String TENDERRECORD_FILTER = "SellCarTenderRecordFilter.js";
    public static final String ENDERRECORD_SELECTCARMODEL = "TenderRecordCommonCarListActivity.js";
    public static final String CAR_PIC_SHOW = "CarPicShowActivity.js";

    // 主界面车辆展示页面JS文件名
    public static final String MAINMENU_CARSSHOW = "MainMenu/CarsShow.js";
    public static final String CARSSHOW_CARREPORT = "CarsShow/CarReport.js";
    public static final String CARSSHOW_CARSLIST = "CarsShow/CarsList.js";
    public static final String CARSSHOW_FILTER = "CarsShow/Filter.js";

    // 主界面拍卖中心页面JS文件名
    public static final String MAINMENU_AUCTIONCENTER = "MainMenu/AuctionCenter.js";
    public static final String AUCTIONCENTER_CARSLIST = "AuctionCenter/CarsList.js";

    // 主界面成交中心页面JS文件名
    public static final String MAINMENU_TRADECENTER = "MainMenu/TradeCenter.js";
    public static final String TRADECENTER_LIST = "TradeCenter/List.js";
    public static final String TRADECENTER_DETAIL = "TradeCenter/Detail.js";
    public static final String TRADECENTER_CARCOSTDETAIL = "TradeCenter/CarCostDetail.js";

    // 主界面我的信息页面JS文件名
    public static final String MAINMENU_MYINFO = "MainMenu/MyInfo.js";

    // 支付页面JS文件名
    public static final String PAY_PAY = "Pay/Pay.js";

    // 会员登录页面JS文件名
    public static final String  ACCOUNT_LOGIN  = "Account/Login.js";

    // 会员注册、找回密码页面JS文件名
    public static final String  ACCOUNT_REGISTER  = "Account/Register.js";
    public static final String ACCOUNT_FINDPASSWORD = "Account/FindPassword.js";



    // 其他公共JS文件名
    public static final String APPCOMMON_SELECTCARMODEL = "AppCommon/SelectCarModel.js";
    public static final String APPCOMMON_MULTISELECTINPUT = "AppCommon/MultiSelectInput.js";
    public static final String APPCOMMON_MULTISELECT = "AppCommon/MultiSelect.js";
    public static final String APPCOMMON_SELECTPIC = "AppCommon/SelectPic.js";
    public static final String APPCOMMON_SPLASH = "AppCommon/Splash.js";
    public static final String APPCOMMON_CHECKSTANDARD = "AppCommon/CheckStandard.js";
    public static final String APPCOMMON_SELECTLOCATIONPREFIX = "AppCommon/SelectLocationPrefix.js";
    public static final String APPCOMMON_SELECTLOCATION = "AppCommon/SelectLocation.js";
    public static final String APPCOMMON_SELECTLOCATION2 = "AppCommon/SelectLocation2.js";
    public static final String APPCOMMON_TRADERULES = "AppCommon/TradeRules.js";
    public final static String APPCOMMON_ABOUTUS = "AppCommon/AboutUs.js";

    // 我的成交相关JS文件名
    public static final String TRADECENTER_TRANSFERCARTICKET_ADD = "TradeCenter/TransferCarTicket/Add.js";
    public static final String TRADECENTER_TRANSFERCARTICKET_LIST = "TradeCenter/TransferCarTicket/List.js";
    public static final String TRADECENTER_TRANSFERMONEYTICKET_ADD = "TradeCenter/TransferMoneyTicket/Add.js";
    public static final String TRADECENTER_TRANSFERMONEYTICKET_ITEM = "TradeCenter/TransferMoneyTicket/Item.js";
    public static final String TRADECENTER_TRANSFERMONEYTICKET_LIST = "TradeCenter/TransferMoneyTicket/List.js";
    public static final String TRADECENTER_BIDHISTORY_LIST = "TradeCenter/BidHistory/List.js";


    // 个人信息相关JS文件名
    public static final String PERSONALINFO_MYINFO = "PersonalInfo/MyInfo.js";
    public static final String PERSONALINFO_ADD_CERT_APPLY_CUSTOM = "PersonalInfo/Application/AddCertApplyCustom.js";
    public static final String PERSONALINFO_ADD_CERT_APPLY_THIRD = "PersonalInfo/Application/AddCertApplyThird.js";
    public static final String PERSONALINFO_ADD_CERT_INTENT = "PersonalInfo/Intention/AddCertIntent.js";
    public static final String PERSONALINFO_MYWALLET_FILTER = "PersonalInfo/Wallet/Filter.js";
    public static final String PERSONALINFO_CERT_APPLY_LIST = "PersonalInfo/Application/CertApplyList.js";
    public static final String PERSONALINFO_CERT_INTENT_LIST = "PersonalInfo/Intention/CertIntentList.js";
    public static final String PERSONALINFO_CERT_APPLY_DETAIL = "PersonalInfo/Application/CertApplyDetail.js";
    public static final String PERSONALINFO_CERT_APPLY_PROCEDURE = "PersonalInfo/Application/CertApplyProcedure.js";
    public static final String PERSONALINFO_CERT_INTENT_DETAIL = "PersonalInfo/Intention/CertIntentDetail.js";
    public static final String PERSONALINFO_CERT_INTENT_RULE = "PersonalInfo/Intention/Introduce.js";
    public static final String PERSONALINFO_MYWALLET = "PersonalInfo/Wallet/MyWallet.js";
    public static final String PERSONALINFO_MYWALLET_MONTHSLIST = "PersonalInfo/Wallet/MonthsList.js";
    public static final String PERSONALINFO_SETTING = "PersonalInfo/Setting.js";
    public static final String PERSONALINFO_CERHANDLING = "PersonalInfo/CerHandling.js";
    public static final String PERSONALINFO_CUSTOMCARFILTERS_ADD = "PersonalInfo/CustomCarFilters/Add.js";
    public static final String PERSONALINFO_CUSTOMCARFILTERS_ITEM = "PersonalInfo/CustomCarFilters/Item.js";
    public static final String PERSONALINFO_CUSTOMCARFILTERS_LIST = "PersonalInfo/CustomCarFilters/List.js";
    public static final String PERSONALINFO_FEEDBACK_ADD = "PersonalInfo/Feedback/Add.js";
    public static final String PERSONALINFO_VENDEE_TRADE_COST = "PersonalInfo/Vendee/TradeCost.js";
    public static final String PERSONALINFO_VENDEE_COMMERCIAL_COST = "PersonalInfo/Vendee/CommercialCost.js";
    public static final String PERSONALINFO_BINDPHONE_BIND = "PersonalInfo/BindPhone/Bind.js";
    public static final String PERSONALINFO_BINDPHONE_VERIFY = "PersonalInfo/BindPhone/Verify.js";
    public static final String PERSONALINFO_BINDPHONE_NEWPHONE = "PersonalInfo/BindPhone/NewPhone.js";

    // 消息中心相关JS文件名
    public static final String MESSAGE_MSGLIST = "Message/MsgList.js";
    public static final String MESSAGE_MSGITEM = "Message/MsgItem.js";

    // 认证相关JS文件名
    public static final String CERT_APPLY = "Certification/CertApplyActivity.js";

    // Web浏览器网页地址
    public static final String WEB_URL = "WebUrl";
    public static final String WEB_VIEW = "Web/View.js";
    /**
     * This file has no entry in JSFile2LocalViewMap, so openURL always opens it in WXPageActivity.
     * WEB_VIEW above goes to WebViewActivity unless its remote script is ready.
     */
    public static final String WEB_VIEW3RD = "Web/View3rd.js";

    // Dialog标题
    public static final String VIEW_TITLE = "ViewTitle";   // String

    // JS文件名到本地页面的映射表
    public static HashMap<String, Class> JSFile2LocalViewMap = new HashMap<String, Class>() {
        {
            // Double-brace initialisation: an anonymous HashMap subclass fills itself in its
            // instance initialiser. Each key is a JS file name constant, and each value is the
            // native activity openURL starts for it. A file with no entry, such as ACCOUNT_LOGIN
            // or MAINMENU_CARSSHOW, is always shown in WXPageActivity. The keys are distinct, so
            // no put here replaces an earlier one.
            put(MAINMENU,HomeActivity.class);
            put(CENTER,CustomCenterActivity.class);
            put(ESTIM_RECORD,EstimateRecordActivity.class);
            put(ABOUT,AboutActivity.class);
            put(LOGIN,LoginActivity.class);
            put(ESTIM_BRAND,ChoiceBrandActivity.class);
            put(ESTIM_MODELS,ChoiceModelsActivity.class);
            put(ESTIM_CITY,ChoiceCityActivity.class);
            put(ESTIM_CARS,ChoiceCarsActivity.class);
            put(ESTIM_DETAIL,EstimateDetailActivity.class);
            put(TENDERRECORD_LIST,SellCarTenderRecordListActivity.class);
            put(TENDERRECORD_DETAIL,SellCarTenderRecordDetailActivity.class);
            put(CAR_PIC_SHOW, CarPicShowActivity.class);
            put(TENDERRECORD_FILTER, SellCarTenderRecordFilterActivity.class);
            put(ENDERRECORD_SELECTCARMODEL, TenderRecordCommonCarListActivity.class);

            put(CARSSHOW_CARSLIST, CarsListActivity.class);
            put(CARSSHOW_CARREPORT, CarReportActivity.class);
            put(CARSSHOW_FILTER, FilterActivity.class);

            put(TRADECENTER_LIST, TradeListActivity.class);
            put(TRADECENTER_DETAIL, TradeDetailActivity.class);
            put(TRADECENTER_CARCOSTDETAIL, CarCostDetailActivity.class);

            put(TRADECENTER_TRANSFERCARTICKET_LIST, AssignCertDetailActivity.class);
            put(TRADECENTER_TRANSFERCARTICKET_ADD, NewAssignCertActivity.class);
            put(TRADECENTER_TRANSFERMONEYTICKET_LIST, TransferCertListActivity.class);
            put(TRADECENTER_TRANSFERMONEYTICKET_ITEM, TransferCertDetailActivity.class);
            put(TRADECENTER_TRANSFERMONEYTICKET_ADD, NewTransferCertActivity.class);
            put(TRADECENTER_BIDHISTORY_LIST,BidHistoryListActivity.class);

            put(PAY_PAY, PayMethodActivity.class);

            put(MESSAGE_MSGITEM,MessageDetailActivity.class);

            put(ACCOUNT_REGISTER,RegisterActivity.class);
            put(ACCOUNT_FINDPASSWORD,ResetPasswordActivity.class);
            put(CERT_APPLY,CertApplyActivity.class);

            put(PERSONALINFO_MYINFO,MyInfoGuideBindPhoneActivity.class);
            put(PERSONALINFO_FEEDBACK_ADD,FeedbackAddActivity.class);
            put(PERSONALINFO_CUSTOMCARFILTERS_LIST,CustomCarActivity.class);
            put(PERSONALINFO_CUSTOMCARFILTERS_ITEM,CustomCarDetailActivity.class);
            put(PERSONALINFO_CUSTOMCARFILTERS_ADD,AddCustomCarActivity.class);

            put(PERSONALINFO_MYWALLET,MyWalletActivity.class);
            put(PERSONALINFO_MYWALLET_MONTHSLIST,WalletMonthListActivity.class);

            put(PERSONALINFO_SETTING,SettingActivity.class);

            put(PERSONALINFO_CERHANDLING,CertManagerActivity.class);
            put(PERSONALINFO_CERT_INTENT_LIST,CertIntentListActivity.class);
            put(PERSONALINFO_CERT_APPLY_LIST,CertApplyListActivity.class);
            put(PERSONALINFO_ADD_CERT_INTENT,AddIntentActivity.class);
            put(PERSONALINFO_ADD_CERT_APPLY_CUSTOM,AddCustomApplyActivity.class);
            put(PERSONALINFO_ADD_CERT_APPLY_THIRD,AddThirdApplyActivity.class);
            put(PERSONALINFO_CERT_INTENT_DETAIL,CertIntentDetailActivity.class);
            put(PERSONALINFO_CERT_APPLY_DETAIL,CertApplyDetailActivity.class);
            put(PERSONALINFO_CERT_APPLY_PROCEDURE,CertApplyProcedureActivity.class);

            put(PERSONALINFO_VENDEE_TRADE_COST,TradeCostActivity.class);
            put(PERSONALINFO_VENDEE_COMMERCIAL_COST,CommercialCostActivity.class);

            put(APPCOMMON_SPLASH, SplashActivity.class);
            put(APPCOMMON_SELECTLOCATIONPREFIX, CommonCarAbbrListActivity.class);
            put(APPCOMMON_SELECTLOCATION, BusinessAreaActivity.class);
            put(APPCOMMON_SELECTLOCATION2, CommonCityListActivity.class);
            put(APPCOMMON_SELECTCARMODEL, CommonCarListActivity.class);
            put(APPCOMMON_MULTISELECT, CommonSelectActivity.class);
            put(APPCOMMON_SELECTPIC, AlbumActivity.class);

            put(WEB_VIEW, WebViewActivity.class);
        }
    };

    // JS文件名到页面输入/输出数据的映射
    public static HashMap<String, HashMap<String, Object>> JSFilesViewInputDataMap = new HashMap<String, HashMap<String, Object>>();
    /**
     * Output counterpart of the input map above. Both maps are static, so every WXEventModule
     * instance and every page sees the same entries. Each JS file name holds at most one map: a
     * later put replaces it, and openURL removes both entries for the file it opens.
     */
    public static HashMap<String, HashMap<String, Object>> JSFilesViewOutputDataMap = new HashMap<String, HashMap<String, Object>>();

    /**
     * Entry point for JS pages. It starts from the application context rather than the Weex
     * instance's context, which is why openURL is told fromJSView and then adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURLFromJSView(String url, String jsFile, HashMap<String, Object> inputData) {
        openURL(AppBase.app().getApplicationContext(), true, url, jsFile, inputData);
    }

    /**
     * Entry point for native code, which passes its own context. The new-task flag is then added
     * only when that context is the Application.
     */
    public void openURLFromLocalView(Context context, String url, String jsFile, HashMap<String, Object> inputData) {
        openURL(context, false, url, jsFile, inputData);
    }

    private void openURL(Context context, boolean fromJSView, String url, String jsFile, HashMap<String, Object> inputData) { // 根据JS文件名打开页面

        // An empty or null file name opens nothing and leaves both data maps as they were.
        if (TextUtils.isEmpty(jsFile)) {
            return;
        }

        // 清除之前的Input、Output数据
        JSFilesViewOutputDataMap.remove(jsFile);
        // Together with the line above, this discards data left by an earlier visit to the same
        // file. It also discards anything stored with setURLInputData before this call, so initial
        // data must go in as inputData. The url line below uses the local path when a local copy
        // is ready, otherwise it appends the file name, e.g. base "cdn/js/" and "Pay/Pay.js" give
        // "cdn/js/Pay/Pay.js".
        JSFilesViewInputDataMap.remove(jsFile);

        // 本地存储的JS文件优先级高于配置文件URL
        url = AppBase.isLocalJSFileReady(jsFile)? AppBase.getJSFilesPath()+jsFile : (url+jsFile);

        Intent intent;
        // A file without a map entry always opens in WXPageActivity.
        if(!JSFile2LocalViewMap.containsKey(jsFile))
            intent = new Intent(context, WXPageActivity.class);
        else {
            // A mapped file opens in WXPageActivity instead of its native activity when its remote
            // script is ready. This does not happen if the mapped class is WXPageActivity or a
            // subclass of it; then that class is kept. For example, Pay/Pay.js goes to
            // PayMethodActivity until AppBase reports the remote script ready, then to
            // WXPageActivity if PayMethodActivity does not extend it.
            if(AppBase.isRemoteJSFileReady(jsFile) && !WXPageActivity.class.isAssignableFrom(JSFile2LocalViewMap.get(jsFile)))
                intent = new Intent(context, WXPageActivity.class);
            else
                intent = new Intent(context, JSFile2LocalViewMap.get(jsFile));
        }

        // The started activity reads the resolved url, the file name and the input map from these
        // extras; the HashMap is put in as a Serializable.
        intent.putExtra(URL, url);
        intent.putExtra(JSFile, jsFile);
        intent.putExtra(VIEW_INPUT_DATA, inputData);

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. JS calls
        // always pass the application context, so the flag is set for them and for any Application
        // passed by native code.
        if (fromJSView || context instanceof Application)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void setURLInputData(String jsFile, HashMap<String, Object> inputData) {
        // Replaces any map already stored for the file; a null inputData is kept as a null value.
        // Since openURL clears this entry, call this after the page is opened, or pass the data to
        // the open call instead.
        JSFilesViewInputDataMap.put(jsFile, inputData);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void removeURLInputData(String jsFile) {
        JSFilesViewInputDataMap.remove(jsFile);
    }

    /**
     * Returns null when nothing is stored for the file, including right after openURL cleared it.
     * It hands back the stored map itself, so a caller's changes are seen by every later reader.
     */
    public HashMap<String, Object> getURLInputData(String jsFile) {
        return JSFilesViewInputDataMap.get(jsFile);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void getURLInputData(String jsFile, final JSCallback jsCallback) {
        // The callback receives null when no map is stored, so the JS side must accept an empty
        // result.
        jsCallback.invoke(getURLInputData(jsFile));
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void setURLOutputData(String jsFile, HashMap<String, Object> outputData) {
        // A page leaves results here for the page that opened it to read with getURLOutputData.
        // The entry lasts until it is removed or the same file is opened again.
        JSFilesViewOutputDataMap.put(jsFile, outputData);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void removeURLOutputData(String jsFile) {
        JSFilesViewOutputDataMap.remove(jsFile);
    }

    public HashMap<String, Object> getURLOutputData(String jsFile) {
        return JSFilesViewOutputDataMap.get(jsFile);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void getURLOutputData(String jsFile, final JSCallback jsCallback) {
        // Same lookup as the Java overload, delivered to JS; it is null when the page set no
        // output.
        jsCallback.invoke(getURLOutputData(jsFile));
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void showOKConfiremFromJS(HashMap<String, Object> jsData, final JSCallback jsCallback) {
        // Builds the dialog on the Weex instance's context, unlike openURLFromJSView, which uses
        // the application context.
        final Context context = mWXSDKInstance.getContext();
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        // ViewTitle and Content must be present: a missing key makes get return null, and toString
        // then throws NullPointerException.
        builder.setTitle(jsData.get(VIEW_TITLE).toString());
        builder.setMessage(jsData.get("Content").toString());
        // Each button is added only when its label key is present, so a dialog without OKBtn and
        // CancleBtn has no button and never calls jsCallback. A click sends {BtnClicked: OK} or
        // {BtnClicked: Cancle}, spelled exactly as here.
        if(jsData.containsKey("OKBtn"))
            builder.setPositiveButton(jsData.get("OKBtn").toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> jsResult = new HashMap<String, String>();
                    jsResult.put("BtnClicked", "OK");
                    jsCallback.invoke(jsResult);
                }
            });
        if(jsData.containsKey("CancleBtn"))
            builder.setNegativeButton(jsData.get("CancleBtn").toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> jsResult = new HashMap<String, String>();
                    jsResult.put("BtnClicked", "Cancle");
                    jsCallback.invoke(jsResult);
                }
            });
        builder.show();
    }

    /**
     * Holds the tender-price dialog last shown by this module instance; the OK handler reads the
     * typed price from it. It stays null until the first show returns.
     */
    private MyAlertDialog mMyAlertDialog;

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void inputTenderPriceFromJS(HashMap<String, Object> jsData, final JSCallback jsCallback) {
        final Context context = mWXSDKInstance.getContext();
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(jsData.get(VIEW_TITLE).toString());
        builder.setMessage(jsData.get("Content").toString());
        // Shown as the unit of the typed value. The input is capped at 7 characters, e.g. 9999999.
        // jsData must also carry InputPlaceholder, or toString on the null lookup throws.
        builder.setInputComment("元");
        builder.setInputHintString(jsData.get("InputPlaceholder").toString());
        builder.setMaxInputLength(7);
        if(jsData.containsKey("OKBtn"))
            builder.setPositiveButton(jsData.get("OKBtn").toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> jsResult = new HashMap<String, String>();
                    jsResult.put("BtnClicked", "OK");
                    // The field is assigned only after builder.show() returns, so this check
                    // covers a click before that. When the field is null, the result carries
                    // BtnClicked but no inputTenderPrice.
                    if(mMyAlertDialog!=null)
                        jsResult.put("inputTenderPrice", mMyAlertDialog.getInputString());
                    jsCallback.invoke(jsResult);
                }
            });
        if(jsData.containsKey("CancleBtn"))
            builder.setNegativeButton(jsData.get("CancleBtn").toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> jsResult = new HashMap<String, String>();
                    jsResult.put("BtnClicked", "Cancle");
                    jsCallback.invoke(jsResult);
                }
            });
        // Keeps the shown dialog so the OK listener can read its input. The cast requires the
        // builder's show to return a MyAlertDialog.
        mMyAlertDialog = (MyAlertDialog)builder.show();
    }

    /**
     * Created on first use with the instance's context and then reused, so show and hide calls on
     * the same module instance work on the same loading dialog.
     */
    private ILoadingDialog mLoadingDialogManager;

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void showWaittingIconFromJS() {
        if (mLoadingDialogManager==null){
            mLoadingDialogManager = new DefaultLoadingDialogManager(mWXSDKInstance.getContext());
        }

        mLoadingDialogManager.showLoadingDialog();
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void hideWaittingIconFromJS() {
        // Hiding before any show still creates the manager, so closeLoadingDialog is called on a
        // fresh manager rather than on a null field.
        if (mLoadingDialogManager==null){
            mLoadingDialogManager = new DefaultLoadingDialogManager(mWXSDKInstance.getContext());
        }

        mLoadingDialogManager.closeLoadingDialog();
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void showToastFromJS(HashMap<String, Object> jsData) {
        // jsData must contain message; Toast.s is given its string form.
        Toast.s(jsData.get("message").toString());
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void popNViewsFromJS(HashMap<String, Object> nViews) {
        // The nViews entry must hold an Integer: the cast throws ClassCastException for any other
        // type, and the count is then handed to ActivityCollector.finishTopNViews.
        ActivityCollector.finishTopNViews((Integer)nViews.get("nViews"));
    }
}
