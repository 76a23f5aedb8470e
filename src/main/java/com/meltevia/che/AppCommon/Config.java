/*
 * App-wide settings. Hosts, URLs and the debug flag are read from resources once, when the class
 * loads; the timing and paging values are fixed. getSalt prefers the salt from ChipConfigAction.
 */
package com.meltevia.che.AppCommon;

import android.text.TextUtils;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class Config {

    public static final boolean debug = ResourceUtils.getBoolean(R.bool.APP_DEBUG);

    private final static String default_domain_name = ResourceUtils.getString(R.string.API_HOST);

    /**
     * The config URL is the WEEX base followed directly by "api/config", so the base resource must
     * end with a path separator.
     */
    private final static String default_weexConfigURL = ResourceUtils.getString(R.string.WEEX_URL_BASE) + "api/config";
    private final static String default_weexURLBase = ResourceUtils.getString(R.string.WEEX_URL_BASE);

    public static final String DEFAULT_SALT = "DEFAULT_SALT_PLACEHOLDER";

    // 字段默认的mPageSize
    public final static int DEFAULT_PAGE_SIZE = 20;

    public final static String SOCKET_IO_URL = ResourceUtils.getString(R.string.SOCKET_IO_URL);//socket.io url



    /**
     * 通知更新间隔
     */
    public final static long NOTIFITY_UPDATE_TIME = 3 * 24 * 3600 * 1000;// 3天

    /**
     * 开机动画发送长时间
     */
    public final static long SPLASH_DELAY_TIME = 2000;

    /**
     * 5 * 1000 = 5000 ms.
     */
    public final static long BANNER_PERIOD = 5 * 1000;

    public static String getServiceHost(){
        return default_domain_name;
    }

    public static String getSalt(){
        // A null or empty salt from ChipConfigAction falls back to DEFAULT_SALT; otherwise the
        // configured salt is returned.
        return TextUtils.isEmpty(ChipConfigAction.getInstance().getAppSalt())?DEFAULT_SALT:ChipConfigAction.getInstance().getAppSalt();
    }

    public static String getWeexConfigUrl(){
        return default_weexConfigURL;
    }

    public static String getWeexBaseUrl(){
        return default_weexURLBase;
    }

}
