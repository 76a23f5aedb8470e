/*
 * Shows a full-screen splash image, asks for the permissions in PermisionUtils.PERMISSIONS, and
 * starts the config database setup through AppBase only after they are granted. mAppHandler, which
 * is handed to that setup, reacts to message 1 by setting the shared static unzip flag and calling
 * initAppBase. It then runs continueDo, which loads account data, sends an upgrade request and
 * schedules GO_MAIN. When GO_MAIN reaches handleMessage, HomeActivity opens and the splash
 * finishes. The order is permissions, config database, app base, then navigation.
 */
package com.meltevia.che.MainPage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.model.common.NotProguard;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.Account.AccountAction;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.Config;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.UrlUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppSetting.UpgradeModel;
import com.meltevia.che.AppSetting.UpgradeUtil;
import com.meltevia.che.MainPage.utils.PermisionUtils;
import com.meltevia.che.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@EasyOpenAnn(activityTitle = "启动页")
public class SplashActivity extends BaseActivity implements PermissionManager.PermissionsListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        setContentView(R.layout.activity_splash);

        //App 启动后，清空缓存的手机号
        if (!TextUtils.isEmpty(SharedPreferences.getString("ckx_PhoneNum"))) {
            // The write only happens when a number is stored, so a launch with nothing cached
            // leaves preferences untouched.
            SharedPreferences.putString("ckx_PhoneNum", "");
        }


        // Fits the splash bitmap to the screen width and centre-crops it to the root view's
        // height, rather than letting the background stretch.
        SplashActivity.scaleImage(this, findViewById(R.id.rootView), R.mipmap.splash_bg);
        StatisticsUtil.activityStartMain(this);
        // getDelayTime later reads getMarkTime to work out how long the splash has been visible.
        markTime();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);


        // The result arrives through onRequestPermissionSuccess or onRequestPermissionFailure
        // below.
        getPermissionManager().checkPermissionAndRequest(this, PermisionUtils.PERMISSIONS);
    }

    /**
     * Static, so the value outlives this activity instance; it is set only when mAppHandler
     * receives message 1.
     */
    private static boolean isDbConfigUnzipCompleted = false;

    public static class DbConfigUnzipCompleteMsg {
    }

    public static boolean isDbConfigUnzipComplete() {
        return isDbConfigUnzipCompleted;
    }

    /**
     * Handles only what == 1 and ignores any other code; the flag is set before initAppBase, so
     * isDbConfigUnzipComplete already reports true while the app base initializes.
     */
    public Handler mAppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isDbConfigUnzipCompleted = true;
                    initAppBase();
                    if (isDbConfigUnzipComplete()) {
                        continueDo();
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionSuccess() {
        // Passing mAppHandler routes the setup's completion back into the splash flow.
        AppBase.initConfigDb(mAppHandler);
    }

    @Override
    public void onRequestPermissionFailure(String[] failPermissions) {
        Log.e("failPermissSize= ", failPermissions.length + "");
        // No database setup starts on this path, so the splash never moves on to the home screen.
        PermisionUtils.doRequestPermissionsDialog(thisActivity(),
                "未取得您的手机权限，示例应用无法正常启动。请在设置—应用—示例应用—权限中，允许获取手机设备信息。");
    }

    /**
     * Static and public, so it can run outside the splash. AppBase.initialize is skipped when
     * AppBase.app() is null, but the time adjustment still runs.
     */
    public static void initAppBase() {

        HashMap<String, Object> appConfig = new HashMap<>();
        appConfig.put("config_info", Config.getWeexConfigUrl());
        appConfig.put("web_base", Config.getWeexBaseUrl());
        appConfig.put("chip_url", UrlUtil.gainChip);
        if (AppBase.app() != null) {
            AppBase.initialize(AppBase.app(), appConfig);
        }

        // 校准系统时间
        AccountAction.adjustSystemTime(null);


    }

    /**
     * Pads the splash to at least 2000 ms since the mark: 500 ms elapsed gives 1500, and 2500 ms
     * elapsed gives 0.
     */
    private long getDelayTime() {
        long markTime = getMarkTime();
        long intervalTime = System.currentTimeMillis() - markTime;
        if (intervalTime < 2000) {
            return 2000 - intervalTime;
        }
        return 0;
    }

    /**
     * Message codes read by handleMessage on the activity's own handler, separate from
     * mAppHandler's code 1.
     */
    private static final int GO_MAIN = 16;
    private static final int GO_LOGIN = 17;


    /**
     * Example: a 1080x1920 resource on a 720-pixel-wide screen scales to 720x1280. A
     * 1200-pixel-tall view then gives an offset of 40 and a 1200-pixel crop.
     */
    public static void scaleImage(final Activity activity, final View view, int resid) {
        //获取屏幕尺寸
        final Point point = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(point);


        //获取原始图片
        Bitmap originalBitmap = BitmapFactory.decodeResource(activity.getResources(), resid);
        // If the resource cannot be decoded, the view keeps its existing background.
        if (originalBitmap == null) {
            return;
        }

        //按屏幕宽度等比缩放后的图片高度
        int scaledBitmapHeight = Math.round(originalBitmap.getHeight() * point.x * (1.0f) / originalBitmap.getWidth());

        //根据屏幕宽度和原始图片宽度缩放比例，对图片进行缩放
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, point.x, scaledBitmapHeight, false);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener is never removed, so it runs on every pre-draw; once the scaled
                // bitmap is recycled, later passes return at once.
                if (scaledBitmap.isRecycled())
                    return true;

                //根据真实的高度得到需要偏移的高度
                int viewHeight = view.getMeasuredHeight();
                Log.e("scaledBitmapHeight()= ", scaledBitmap.getHeight() + "");
                Log.e("viewHeight= ", viewHeight + "");

                // When the view is at least as tall as the scaled bitmap, the offset is 0 and the
                // full height is kept.
                int offset = (scaledBitmap.getHeight() - viewHeight) <= 0 ? 0 : ((scaledBitmap.getHeight() - viewHeight) / 2);
                Log.e("offset= ", offset + "");

                // Before layout the measured height can be 0. With an even bitmap height the crop
                // height is then 0, createBitmap throws, and the catch lets drawing go on.
                try {
                    //对缩放的图片进行裁剪
                    Bitmap cropBitmap = Bitmap.createBitmap(scaledBitmap, 0, offset,
                            scaledBitmap.getWidth(), scaledBitmap.getHeight() - offset * 2);
                    // createBitmap can return the source object itself when the crop covers all of
                    // it, and that bitmap is still needed as the background.
                    if (!cropBitmap.equals(scaledBitmap)) {
                        scaledBitmap.recycle();
                        System.gc();
                    }
                    view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cropBitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }
        });
    }


    private void goMain() {
        EasyOpenUtil.open(thisActivity(), HomeActivity.class);
        // Finishing removes the splash, so the user cannot navigate back to it.
        finish();
    }


    private void goLogin() {
        EasyOpenUtil.open(thisActivity(), LoginActivity.class);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message is ignored unless ActivityCollector still lists this activity.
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
        // Every message counts as handled, unknown codes included.
        return true;
    }


    /**
     * 加载账号信息 -> 延迟跳转首页 -> 获取升级信息
     */
    private void continueDo() {
        // 加载账号信息
        LoginModel.load();


        // Navigation is scheduled without waiting for the upgrade response, so
        // UpgradeUtil.sUpgradeModel may still be unset when the home screen opens.
        getHandler().sendEmptyMessageDelayed(GO_MAIN, getDelayTime());


        // 请求升级接口
        HttpClient.post(HttpParamsUtil.upgrade(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                UpgradeModel upgradeModel = httpResult.getDataAsModel(UpgradeModel.class);
                // A null model or a failed request leaves any earlier sUpgradeModel in place.
                if (upgradeModel != null) {
                    UpgradeUtil.sUpgradeModel = upgradeModel;
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 2 finds subscriber methods by their onEvent name prefix, and registering a class
     * with none fails. This method, kept by NotProguard, lets the register in onCreate succeed.
     */
    @NotProguard
    public void onEventMainThread(DbConfigUnzipCompleteMsg msg) {
    }

}
