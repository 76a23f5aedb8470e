/*
 * Collects a description and up to six photos for one trade's transfer certificate, then submits
 * them. Photos are chosen in AlbumActivity, read back in onResume, appended to a path list and
 * redrawn as thumbnails. Submitting first uploads the photos one at a time through uploadPhotos,
 * then posts the trade id, the description and the uploaded urls. On success the page sets an OK
 * result and closes. uploadPhotos and UploadListener are also used by NewTransferCertActivity.
 */
package com.meltevia.che.TradeCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.album.AlbumActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上传过户证明：一笔交易的过户说明和照片（相册选取），照片逐张上传后提交；成功时结果为 OK
 */
@EasyOpenAnn(activityTitle = "上传过户证明", paramsKey = NewAssignCertActivity.ID)
public class NewAssignCertActivity extends BaseActivity {

    public static final String ID = "id";

    /**
     * Limit on the total number of photos across all picks, not per pick.
     */
    private static final int MAX_PHOTO = 6;

    private EasyParams mEasyParams;

    private EditText mCommentView;

    private LinearLayout mPhotoContainer;

    /**
     * Local file paths in pick order, appended on each album result and never trimmed here.
     */
    private final ArrayList<String> mPhotoList = new ArrayList<>();

    /**
     * Returned by EasyOpenUtil.open and compared in onResume, so only results for this request are
     * used.
     */
    private int mAlbumRequestCode;

    interface UploadListener {
        void onUploaded(List<String> urls);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_new_assign_cert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mCommentView = findViewById(R.id.et_comment);
        mPhotoContainer = findViewById(R.id.ll_photos);
        findViewById(R.id.tv_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoList.size() >= MAX_PHOTO) {
                    Toast.s(String.format(Locale.CHINA, "最多上传%d张照片", MAX_PHOTO));
                    return;
                }
                // Asks the album for at most the remaining slots; for example, with four photos
                // held it passes 2.
                mAlbumRequestCode = EasyOpenUtil.open(thisActivity(), AlbumActivity.class, MAX_PHOTO - mPhotoList.size());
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
        // getAndClearResult consumes the result, so a later resume does not add the same photos
        // again.
        if (result != null && result.isOk() && result.isRequest(mAlbumRequestCode)) {
            mPhotoList.addAll(result.getStringArrayList(AlbumActivity.RESULT_PIC_LIST));
            // All thumbnails are rebuilt from the full list rather than appending only the new
            // ones.
            mPhotoContainer.removeAllViews();
            for (String path : mPhotoList) {
                ImageView imageView = new ImageView(this);
                // Each thumbnail is 72dp square with 8dp to its right, loaded and center-cropped
                // to that size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dp2px(72), DimenUtils.dp2px(72));
                lp.rightMargin = DimenUtils.dp2px(8);
                mPhotoContainer.addView(imageView, lp);
                LoadImageAgent.xUtils().load(new File(path)).resizeFitDP(72, 72).centerCrop().into(imageView);
            }
        }
    }

    private void submit() {
        // At least one photo is required; the description may be empty.
        if (mPhotoList.isEmpty()) {
            Toast.s("请添加过户凭证照片");
            return;
        }
        getLoadingDialogManager().showLoadingDialog();
        // A fresh url list is passed because uploadPhotos appends to it as it goes.
        uploadPhotos(thisActivity(), mPhotoList, new ArrayList<String>(), new UploadListener() {
            @Override
            public void onUploaded(List<String> urls) {
                String id = mEasyParams.getString(ID);
                HttpClient.post(HttpParamsUtil.addTransferTicket(id, mCommentView.getText().toString(), urls), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        Toast.s("上传成功");
                        // The result carries OK with no data.
                        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, null);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 照片逐张 Common/UploadFile，全部成功后交出它们的地址；失败时由通用回调提示
     */
    static void uploadPhotos(final BaseActivity activity, final List<String> paths, final List<String> urls, final UploadListener listener) {
        // urls.size() is both the count of finished uploads and the index of the next path, so the
        // recursion ends when every path has a url. Example: three paths upload index 0, 1 and 2
        // in turn, then the listener gets three urls in path order. An empty path list calls the
        // listener at once.
        if (urls.size() == paths.size()) {
            listener.onUploaded(urls);
            return;
        }
        // Only success continues the chain; on failure the next upload and the listener are never
        // reached.
        HttpClient.post(HttpParamsUtil.uploadFile(new File(paths.get(urls.size()))), new HttpCommonCallbackListener(activity) {
            @Override
            public void onSuccess(HttpResult result) {
                urls.add(ParserUtil.getString(result.getDataAsJSONObject(), "url"));
                uploadPhotos(activity, paths, urls, listener);
            }
        });
    }
}
