/*
 * Shared keys and codes grouped by use. EXTRA holds Intent extra names, REQUEST_CODE holds
 * activity request codes, and PREFERENCES_KEY holds stored-preference names. HANDLER holds the
 * Message.what values that CommonListener posts to an activity's Handler.
 */
package com.meltevia.che.AppCommon;

public class Constants {
    /**
     * Sender and receiver must use the same constant. Changing a value means extras put under the
     * old string are no longer found.
     */
    public static class EXTRA {

        public static final String URL = "url";

        public static final String ID = "id";

        public static final String TAB = "tab";

        public static final String TID = "tid";

        public static final String TYPE = "type";

        public static final String DMID = "dmid";

        public static final String CID = "cid";

        public static final String CAR_ID = "car_id";

        public static final String TIME_ID = "time_id";

        public static final String LOCATION_CITY = "location_city";

        public static final String BREAKSCITYMODEL = "breaks_city_model";

        public static final String AID = "aid";

        public static final String COUNT = "count";

        public static final String PHOTO_INDEX = "photo_index";

        public static final String CARID = "carid";

        public static final String UID = "uid";

        /**
         * The key string is "time", which differs from TITLE's "title", so the two constants are
         * not interchangeable.
         */
        public static final String DETAIL_TITLE = "time";

        public static final String PHONE = "phone";

        public static final String AUTHCODE = "authcode";

        public static final String OLD_PHONE = "old_phone";

        public static final String NEW_PHONE = "new_phone";

        public static final String OLD_PHONE_CODE = "old_phone_code";

        public static final String NEW_PHONE_CODE = "new_phone_code";

        public static final String ID_INFO = "id_info";

        public static final String REAL_NAME = "user_name";

        public static final String LOCATION_COORDINATES = "coordinates";

        public static final String REMARK = "remark";

        public static final String CAR_MODEL = "car_model";

        public static final String RELATION_TYPE = "relation_type";

        public static final String VIOLATIONMODEL = "violation_model";

        public static final String BROKERAGE_TYPE = "brokerage_type";

        public static final String TITLE = "title";


    }

    public static class REQUEST_CODE {
        /**
         * The values only need to differ from each other so that results can be told apart; 1 and
         * 2 do.
         */
        public static final int LOCATION_CITY = 2;
        public static final int BREAKS_CITY = 1;
    }

    public static class PREFERENCES_KEY {
        public static final String LOGINED_USERNAME = "logined_username";

        public static final String LAST_IGNORE_VERSION = "last_ignore_version";

        public static final String LAST_IGNORE_TIME = "last_ignore_time";

        public static final String REMEMBER_PWD = "remember_pwd";

        public static final String DES_PWD = "des_pwd";

        public static final String LOCATION_DATA = "location_data";

        public static final String ARTICLE_LIST_IS_PIC_LIST = "article_list_is_pic_list";

        public static final String SERVETIME_DIFF = "servetime_diff";//客户端时间与服务器时间之间的时间差

        /**
         * 判断用户是否已阅读免责申明
         */
        public static final String AGREE_DISCLAIMER_FORMAT = "agree_disclaimer_%s";

        public static final String LOGIN_MODEL = "login_model";
    }

    /**
     * The codes run from 10000 to 10005 and must stay distinct to be told apart in Message.what.
     * confirmPriceClickListener posts 10000, confirmBidClickListener 10001 and
     * cancelBidClickListener 10005.
     */
    public static class HANDLER {
        //pay花式确认Handler
        public static final int WHAT_SHOW_PAY_CONFIRM = 10000;
        //bid花式确认Handler
        public static final int WHAT_SHOW_BID_CONFIRM = 10001;
        //倒计时
        public static final int WHAT_CAR_COUNT_DOWN = 10002;
        //竞标价格发生改变
        public static final int WHAT_TENDERS_CHANGE = 10003;
        //新的车况
        public static final int WHAT_NEW_CAR_SHOW = 10004;
        //展示取消竞价
        public static final int WHAT_SHOW_CANCEL_PRICE = 10005;
    }
}
