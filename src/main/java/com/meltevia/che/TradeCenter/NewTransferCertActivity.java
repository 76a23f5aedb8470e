/*
 * Collects a transfer account, a serial number and one voucher photo, then submits them. Tapping
 * the image opens the album for one photo, and onResume shows the pick. Submit checks the fields,
 * uploads the photo through NewAssignCertActivity.uploadPhotos, then posts the account, the serial
 * and the uploaded url. On success the page closes without setting a result.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.album.AlbumActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传转账凭证：转出账号、流水号和一张凭证照片（点图片从相册选），照片上传后提交
 */
@EasyOpenAnn(activityTitle = "上传转账凭证")
public class NewTransferCertActivity extends BaseActivity {

    private EditText mBankAccountView;

    private EditText mSheetCodeView;

    private ImageView mPicView;

    /**
     * Local path of the chosen photo; it stays null until a pick arrives, and while it is null
     * submit is blocked.
     */
    private String mPicPath;

    private int mAlbumRequestCode;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_new_transfer_cert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        mBankAccountView = findViewById(R.id.et_bank_account);
        mSheetCodeView = findViewById(R.id.et_sheet_code);
        mPicView = findViewById(R.id.iv_pic);
        mPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the pick to one photo; the returned code identifies this request in
                // onResume.
                mAlbumRequestCode = EasyOpenUtil.open(thisActivity(), AlbumActivity.class, 1);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyResult result = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        if (result != null && result.isOk() && result.isRequest(mAlbumRequestCode)) {
            // Only the first returned path is used, and a new pick replaces the previous one.
            mPicPath = result.getStringArrayList(AlbumActivity.RESULT_PIC_LIST).get(0);
            // Loaded at 160 by 120 dp, center-cropped.
            LoadImageAgent.xUtils().load(new File(mPicPath)).resizeFitDP(160, 120).centerCrop().into(mPicView);
        }
    }

    private void submit() {
        // Both inputs are trimmed, so whitespace-only text counts as empty.
        final String bankAccount = mBankAccountView.getText().toString().trim();
        final String sheetCode = mSheetCodeView.getText().toString().trim();
        // Checks run in the order account, serial, photo; the first one missing shows its toast
        // and stops submit.
        if (TextUtils.isEmpty(bankAccount)) {
            Toast.s("请输入转出账号");
            return;
        }
        if (TextUtils.isEmpty(sheetCode)) {
            Toast.s("请输入转账流水号");
            return;
        }
        if (mPicPath == null) {
            Toast.s("请选择转账凭证照片");
            return;
        }
        // The loading dialog is closed in the success callback of the final post.
        getLoadingDialogManager().showLoadingDialog();
        // Wraps the one path in a singleton list and starts with an empty url list, so the
        // listener receives exactly one url.
        NewAssignCertActivity.uploadPhotos(thisActivity(), Collections.singletonList(mPicPath), new ArrayList<String>(), new NewAssignCertActivity.UploadListener() {
            @Override
            public void onUploaded(List<String> urls) {
                // urls.get(0) is the uploaded photo's url.
                HttpClient.post(HttpParamsUtil.addTransferMoneyTicket(bankAccount, sheetCode, urls.get(0)), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        Toast.s("提交成功");
                        finish();
                    }
                });
            }
        });
    }
}
