package com.solvero.weex.CustomView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;

/**
 * 投诉建议：填写投诉内容并提交（PersonalInfo/Feedback/Add）
 */
@EasyOpenAnn(activityTitle = "投诉中心")
public class FeedbackAddActivity extends BaseActivity {

    private EditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        mContentView = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_feedback_add;
    }

    private void submit() {
        // The text is trimmed, so input made only of whitespace counts as empty and is never
        // posted.
        String content = mContentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.s("请输入投诉内容");
            return;
        }
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.feedbackAdd(content), new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("提交成功，感谢您的反馈");
                // The page closes only once the server has accepted the content.
                finish();
            }
        });
    }

}
