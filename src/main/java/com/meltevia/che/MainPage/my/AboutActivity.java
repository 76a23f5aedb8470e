/*
 * An "about" screen. On creation it sets the title from the intent's EasyParams and shows the app
 * version name prefixed with "v". Tapping the update text starts the upgrade flow, and the layout
 * is supplied through the base class's common-title hook.
 */
package com.meltevia.che.MainPage.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.system.SystemUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppSetting.UpgradeUtil;
import com.meltevia.che.R;

@EasyOpenAnn(activityTitle = "关于车开新")
public class AboutActivity extends BaseActivity implements View.OnClickListener{

    private TextView version_tv,update_tv;
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 传统的方式获得 EasyParam
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // 使用 BaseActivity 里面的 setActivityTitle 方法设置 ActivityTitle
        setActivityTitle(mEasyParams.getActivityTitle());
        // Views are looked up after the title is set. findViewById works here because the base
        // class supplies the content layout.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initViews(){
        version_tv=findViewById(R.id.version_tv);
        update_tv=findViewById(R.id.update_tv);
        update_tv.setOnClickListener(this);

        // The version is read from the installed package at creation time, not on each resume.
        version_tv.setText(String.format("v%s", SystemUtil.getVersionName()));
    }
    @Override
    public void onClick(View view) {
        // Only update_tv is registered with this listener, so clicks on any other view fall
        // through with no action.
        switch (view.getId()) {
            case R.id.update_tv:
                // The boolean argument is passed through to UpgradeUtil unchanged. Its effect is
                // decided there.
                UpgradeUtil.upgradeBtnClicked(thisActivity(), true);
                break;
        }

    }
    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_about;
    }
}
