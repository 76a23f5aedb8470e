/*
 * Collects the server endpoint URLs as string constants. Every field except socketIOUrl is
 * Config.getServiceHost() with a path appended. These fields are computed once, when the class is
 * first initialized, so a host change made after that is not reflected in them. socketIOUrl is a
 * fixed literal and does not follow the service host.
 */
package com.meltevia.che.AppCommon;

public class UrlUtil {

    /**
     * Paths are appended without a leading slash, so the host returned by Config.getServiceHost()
     * must end with one for these URLs to be well formed.
     */
    public static final String getMakeList = Config.getServiceHost() + "cus/MakeList";

    public static final String getModelList = Config.getServiceHost() + "cus/ModelList";

    public static final String getStyleList = Config.getServiceHost() + "cus/StyleList";

    /**
     * 获取验证码
     */
    public static final String getCommCode = Config.getServiceHost() + "Account/commCode";

    /**
     * 校验验证码
     */
    public static final String checkCode = Config.getServiceHost() + "Account/checkCode";

    public static final String getTransactionRecord = Config.getServiceHost() + "cus/TransactionRecord";

    public static final String getTransactionCarDetail = Config.getServiceHost() + "cus/TransactionCarDetail";

    public static final String addCarInfo = Config.getServiceHost() + "Common/addCarInfo";

    public static final String getBusinessStore = Config.getServiceHost() + "Common/BusinessStore";


    /* ---------Common--------- */
    public static final String upgrade = Config.getServiceHost() + "Common/checkUpdateCustApp";
    /**
     * Static initializers run in textual order, but no field here refers to another, so reordering
     * them changes nothing.
     */
    public static final String systemTime = Config.getServiceHost() + "System/getSystemTime";
    public static final String gainChip = Config.getServiceHost() + "Common/GetConfigUpdate";

    public static final String login = Config.getServiceHost() + "Account/Login";

    public static final String register = Config.getServiceHost() + "Account/Register";

    public static final String logout = Config.getServiceHost() + "Account/Logout";

    public static final String resetPassword = Config.getServiceHost() + "Account/FindPwd";

    public static final String uploadFile = Config.getServiceHost() + "Common/UploadFile";

    public static final String requestSmsCode = Config.getServiceHost() + "Account/GetMsgCode";    //获取短信验证码，包括注册、找回密码

    public static final String registerCityList = Config.getServiceHost() + "Common/GetBusinessCityList";    //获取营业地区(城市列表）


    /**
     * 获取配置信息
     */
    public static final String getConfig = Config.getServiceHost() + "System/getKey";  //获取配置信息(一般用于获取key)

    /**
     * 获取品牌列表
     */
    public static final String che300_brand = Config.getServiceHost() + "Tools/getBrandList";

    /**
     * 获取车系列表
     */
    public static final String che300_series = Config.getServiceHost() + "Tools/getSeriesList";
    /**
     * 获取车系型号列表
     */
    public static final String che300_model = Config.getServiceHost() + "Tools/getModelList";

    public static final String share = Config.getServiceHost() + "Tools/share";

    /**
     * These four endpoints share one path prefix and differ only in the last segment: List, Item,
     * Add and Delete.
     */
    public static final String custom_car_list = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/List";       //定制车列表
    public static final String custom_car_detail = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Item";       //定制车详情
    public static final String add_custom_car = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Add";       //定制车筛选
    public static final String del_custom_car = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Delete";       //删除定制车

    /**
     * This endpoint and transferCertDetail follow the same List/Item pattern under one prefix.
     */
    public static final String transferCertList = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/List";  //过户资金凭证列表
    /**
     * Suffixes such as _v210 are part of the path itself, so editing them changes which server
     * route is called.
     */
    public static final String bidHistoryList = Config.getServiceHost() + "TradeCenter/TenderedLogList_v210";
    public static final String transferCertDetail = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/Item";  //过户资金凭证详情

    //  钱包
    public static final String wallet_list = Config.getServiceHost() + "PersonalInfo/Wallet/MyWallet";
    public static final String wallet_month_list = Config.getServiceHost() + "PersonalInfo/Wallet/MonthsList";
    //交易中心
    public static final String tradeCenterSummary = Config.getServiceHost() + "TradeCenter/Summary";
    public static final String tradeList = Config.getServiceHost() + "TradeCenter/List";
    public static final String carsShowCarsList = Config.getServiceHost() + "CarsShow/CarsList_v204";
    public static final String carsShowCustomCarsSummary = Config.getServiceHost() + "CarsShow/CustomCars/Summary";

    /**
     * Each of these two Add endpoints is paired with a list endpoint under the same prefix: this
     * one with transferCertList, and addTransferTicket with transferCarTicketList.
     */
    public static final String addTransferMoneyTicket = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/Add";
    public static final String addTransferTicket = Config.getServiceHost() + "TradeCenter/TransferCarTicket/Add";

    public static final String business_area = Config.getServiceHost() + "Common/BusinessArea";           //查询运营地区(城市列表)
    public static final String messageDetail = Config.getServiceHost() + "Message/MsgItem";
    public static final String feedbackAdd = Config.getServiceHost() + "PersonalInfo/Feedback/Add";
    public static final String tradeCenterItem = Config.getServiceHost() + "TradeCenter/Item";

    //交易中心
    public static final String transferCarTicketList = Config.getServiceHost() + "TradeCenter/TransferCarTicket/List";

    //支付
    public static final String payOrderInfo = Config.getServiceHost() + "Pay/OrderInfo";
    public static final String kxPay = Config.getServiceHost() + "Pay/KXPay";

    //交易中心-已竞拍
    public static final String confirmSettlement = Config.getServiceHost() + "TradeCenter/ConfirmSettlement";    //竟拍成功确认结算
    public static final String cancelBidPrice = Config.getServiceHost() + "AuctionCenter/CancelBiddendPrice";    //取消竟价
    public static final String confirmBidPrice = Config.getServiceHost() + "AuctionCenter/ConfirmBiddendPrice";  //确认竟价

    public static final String carCostDetail = Config.getServiceHost() + "TradeCenter/CarCost/Detail";

    public static final String auctionList = Config.getServiceHost() + "AuctionCenter/List_v204";                   //车源列表
    public static final String disclaimer = Config.getServiceHost() + "Message/NoticeMsg";

    //公告及消息
    public static final String msgList = Config.getServiceHost() + "Message/MsgList";

    //证件
    public static final String certificate_manager = Config.getServiceHost() + "CarFiles/Unhandled";

    /**
     * The Intention and Application groups each come as List, Summary and Add under the same
     * CarFiles prefix.
     */
    public static final String certIntentList = Config.getServiceHost() + "CarFiles/Intention/List";
    public static final String certApplyList = Config.getServiceHost() + "CarFiles/Application/List";

    public static final String certIntentDetail = Config.getServiceHost() + "CarFiles/Intention/Summary";

    public static final String addCertIntent = Config.getServiceHost() + "CarFiles/Intention/Add";
    public static final String addCertApply = Config.getServiceHost() + "CarFiles/Application/Add";

    public static final String certApplyDetail = Config.getServiceHost() + "CarFiles/Application/Summary";
    public static final String certApplyProcedure = Config.getServiceHost() + "CarFiles/FilesSummary";

    //我
    public static final String myMore = Config.getServiceHost() + "PersonalInfo/Files/List";

    /**
     * Cost and city-list endpoints come in matching Commercial and Trade pairs under one prefix.
     */
    public static final String commercialCost = Config.getServiceHost() + "PersonalInfo/Vendee/CommercialCost";
    public static final String tradeCost = Config.getServiceHost() + "PersonalInfo/Vendee/TradeCost";
    public static final String commercialCityList = Config.getServiceHost() + "PersonalInfo/Vendee/CommercialCities";
    public static final String tradeCityList = Config.getServiceHost() + "PersonalInfo/Vendee/TradeCities";

    /**
     * Unlike every other field, this one is not built from Config.getServiceHost(). It carries its
     * own scheme and port and stays fixed when the service host changes.
     */
    public static final String socketIOUrl = "http://api.auction.example:8090";

}
