/*
 * Hosts one Weex page in an Activity. On creation it takes its title from the intent's open
 * parameters and hands the JS file name and input map to WXEventModule.setURLInputData. It then
 * asks Weex to render the url extra asynchronously. When Weex delivers the root view, it replaces
 * the container's contents. A render error only shows a toast.
 */
package com.solvero.weex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.weex.extend.module.WXEventModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

/**
 * 通用的 Weex 页面（extras: "url" 页面地址、"jsFile"、"input_data"）：标题为输入数据的 ViewTitle，
 * 输入数据留给页面的 getURLInputData，页面地址的 JS 包由 Weex 渲染
 */
public class WXPageActivity extends BaseActivity implements IWXRenderListener {

    protected WXSDKInstance mInstance;

    private ViewGroup mContainer;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        String jsFile = getIntent().getStringExtra(WXEventModule.JSFile);
        // Done before renderByUrl so the data is in place before the page's script runs. The cast
        // expects the extra to be a HashMap.
        new WXEventModule().setURLInputData(jsFile, (HashMap<String, Object>) getIntent().getSerializableExtra(WXEventModule.VIEW_INPUT_DATA));

        // Looked up before rendering starts, because onViewCreated adds the page into it.
        mContainer = findViewById(R.id.weex_container);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        // Weex gets the JS file name as the page name and loads the bundle from the url extra.
        mInstance.renderByUrl(jsFile, getIntent().getStringExtra(WXEventModule.URL), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_weex;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Cleared first, so a repeated callback never leaves two page roots side by side.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // errCode and msg are neither shown nor logged.
        Toast.l("页面加载失败");
    }

}
