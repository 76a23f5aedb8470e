/*
 * Base for every page. onCreate registers the page with ActivityCollector and, when a subclass
 * returns a content layout, wraps it in the shared title-bar layout with a back button. The
 * main-looper Handler offers each message first to the added HandlerAble objects in order, then to
 * the page's own handleMessage. The loading dialog and permission manager are created on first
 * use. Lifecycle callbacks update statistics, a foreground flag and the optional resume and
 * configuration listeners. onDestroy drops pending messages, closes any dialog and unregisters the
 * page.
 */
package com.solvero.appbase.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltevia.che.R;
import com.solvero.appbase.ui.common.ActivityConfigurationChangedListener;
import com.solvero.appbase.ui.common.ActivityResumeListener;
import com.solvero.appbase.ui.common.DefaultLoadingDialogManager;
import com.solvero.appbase.ui.common.ILoadingDialog;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.security.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：通用标题栏（返回、标题、右侧文字按钮）、主线程 Handler、加载框、运行时权限、
 * 页面统计，并登记到 ActivityCollector。
 */
public class BaseActivity extends FragmentActivity implements HandlerAble {

    /**
     * The first HandlerAble that returns true ends the search, so the order of addHandlerAble
     * calls sets priority. The page's own handleMessage runs only when no HandlerAble claimed the
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            for (HandlerAble handlerAble : mHandlerAbles) {
                if (handlerAble.handleMessage(msg)) {
                    return true;
                }
            }
            return BaseActivity.this.handleMessage(msg);
        }
    });

    /**
     * Declared after mHandler but read only when a message arrives, and by then construction has
     * finished.
     */
    private final List<HandlerAble> mHandlerAbles = new ArrayList<>();

    /**
     * Time saved by markTime; 0 until the first call.
     */
    private long mMarkTime;

    /**
     * True between onResume and onPause.
     */
    private boolean mIsForground;

    private ILoadingDialog mLoadingDialogManager;

    private PermissionManager mPermissionManager;

    private ActivityResumeListener mActivityResumeListener;

    private ActivityConfigurationChangedListener mActivityConfigurationChangedListener;

    private TextView mTitleView;

    private TextView mTitleRightTextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        StatisticsUtil.activityCreateStatistics(this);
        int contentLayoutId = getContentLayoutIdUseCommonTitle();
        // With 0 the subclass sets its own content view, and the title fields stay null:
        // setActivityTitle then does nothing and getTitleRightTextButton returns null.
        if (contentLayoutId != 0) {
            setContentView(R.layout.base_activity_common_title);
            ViewGroup content = findViewById(R.id.base_content);
            // attachToRoot is true, so the subclass layout is placed directly inside base_content.
            LayoutInflater.from(this).inflate(contentLayoutId, content, true);
            mTitleView = findViewById(R.id.base_title_tv);
            mTitleRightTextButton = findViewById(R.id.base_title_right_tv);
            View back = findViewById(R.id.base_back_tv);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subclass that returns true keeps the page open; otherwise the back button
                    // finishes it.
                    if (!onBackButtonClicked(v)) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 使用通用标题栏时返回内容布局，0 表示子类自己 setContentView
     */
    protected int getContentLayoutIdUseCommonTitle() {
        return 0;
    }

    protected void setActivityTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public TextView getTitleRightTextButton() {
        // Every call makes the button visible, so a caller that only wants the view also shows it.
        if (mTitleRightTextButton != null) {
            mTitleRightTextButton.setVisibility(View.VISIBLE);
        }
        return mTitleRightTextButton;
    }

    /**
     * 标题栏返回按钮被点击，返回 true 表示已处理（不关闭页面）
     */
    protected boolean onBackButtonClicked(View view) {
        return false;
    }

    public BaseActivity thisActivity() {
        return this;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 另一个对象也处理本页 Handler 的消息（先于本页的 handleMessage），如 TradeCommonMethodManager
     */
    public void addHandlerAble(HandlerAble handlerAble) {
        // Nothing checks for duplicates and there is no removal; an object added twice is asked
        // twice and stays for the page's lifetime.
        mHandlerAbles.add(handlerAble);
    }

    public ILoadingDialog getLoadingDialogManager() {
        // Created on first call; onDestroy closes it only if it was ever created.
        if (mLoadingDialogManager == null) {
            mLoadingDialogManager = new DefaultLoadingDialogManager(this);
        }
        return mLoadingDialogManager;
    }

    public PermissionManager getPermissionManager() {
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
        }
        return mPermissionManager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when getPermissionManager has been called, since without it there is no
        // manager to receive the result.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void fullScreen(boolean fullScreen) {
        // The full-screen window flag stays set until fullScreen(false) clears it.
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void markTime() {
        mMarkTime = System.currentTimeMillis();
    }

    public long getMarkTime() {
        return mMarkTime;
    }

    public boolean isForground() {
        return mIsForground;
    }

    /**
     * 首页不会被 ActivityCollector.finishRemainHomeActivity 关闭
     */
    public boolean isHomeActivity() {
        return false;
    }

    public void reloadData() {
    }

    public void setActivityResumeListener(ActivityResumeListener listener) {
        mActivityResumeListener = listener;
    }

    public void setActivityConfigurationChangedListener(ActivityConfigurationChangedListener listener) {
        mActivityConfigurationChangedListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForground = true;
        StatisticsUtil.activityResumeStatistics(this);
        // Only the most recently set listener is called; setting null turns the callback off.
        if (mActivityResumeListener != null) {
            mActivityResumeListener.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForground = false;
        StatisticsUtil.activityPauseStatistics(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivityConfigurationChangedListener != null) {
            mActivityConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued callback and message first keeps queued work from reaching a
        // destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialogManager != null) {
            mLoadingDialogManager.closeLoadingDialog();
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

}
