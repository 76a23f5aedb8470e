/*
 * Runs the launch screen. It goes full screen, records the start time, registers with EventBus and
 * runs the shared MainPage initialisation. It then schedules one delayed handler message that goes
 * to login when no login is saved, or to home otherwise, no sooner than 2 seconds after the marked
 * time. In parallel, it fetches upgrade info and stores it in UpgradeUtil.sUpgradeModel.
 * handleMessage navigates only if ActivityCollector still holds this activity.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.os.Message;

import com.solvero.appbase.model.common.NotProguard;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppSetting.UpgradeModel;
import com.meltevia.che.AppSetting.UpgradeUtil;
import com.meltevia.che.MainPage.SplashActivity.DbConfigUnzipCompleteMsg;

import de.greenrobot.event.EventBus;

/**
 * 启动页
 */
@EasyOpenAnn(
        activityTitle = "启动页"
)
public class SplashActivity extends BaseActivity {
    /*
        启动页的策略，1，启动页一定会停留2秒钟
        2，有缓存的账号信息进入主页，否则进入登录页
     */

    private static final int GO_MAIN = 16;
    /**
     * These are the "what" codes of the two delayed navigation messages read in handleMessage.
     */
    private static final int GO_LOGIN = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        StatisticsUtil.activityStartMain(this);
        //入口跳转的时间
        markTime();
        EventBus.getDefault().register(this);
        // 碎片配置与服务器时间，同消费者版的启动
        com.meltevia.che.MainPage.SplashActivity.initAppBase();
        continueDo();
    }

    private long getDelayTime() {
        // The remaining wait is 2000 ms minus the time since markTime(). For example, 500 ms
        // elapsed gives a 1500 ms delay, and 2500 ms elapsed gives 0, so the delay is never
        // negative.
        long diff = System.currentTimeMillis() - getMarkTime();
        if (diff < 2000) {
            return 2000 - diff;
        }
        return 0;
    }


    private void goMain() {
        EasyOpenUtil.open(thisActivity(), HomeActivity.class);
        finish();
    }


    private void goLogin() {
        EasyOpenUtil.open(thisActivity(), LoginActivity.class);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The delayed message can arrive after the activity is gone, so navigation happens only
        // while ActivityCollector still lists it. The message counts as handled either way.
        if (ActivityCollector.hasActivity(thisActivity())) {
            switch (msg.what) {
            case GO_MAIN:
                goMain();
                break;
            case GO_LOGIN:
                goLogin();
                break;
            }
        }
        return true;
    }


    private void continueDo() {
        //延迟跳转到登录页或主页
        if (LoginModel.load() == null) {
            getHandler().sendEmptyMessageDelayed(GO_LOGIN, getDelayTime());
        } else {
            getHandler().sendEmptyMessageDelayed(GO_MAIN, getDelayTime());
        }
        //检查升级信息
        HttpClient.post(HttpParamsUtil.upgrade(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                UpgradeModel upgradeModel = result.getDataAsModel(UpgradeModel.class);
                // A null model leaves any earlier UpgradeUtil.sUpgradeModel in place, and a failed
                // request changes nothing.
                if (upgradeModel != null) {
                    UpgradeUtil.sUpgradeModel = upgradeModel;
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate, so EventBus drops this activity
        // before it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty, as in the MainPage twin: it gives register() a subscriber method.
     */
    @NotProguard
    public void onEventMainThread(DbConfigUnzipCompleteMsg msg) {
    }

}
