/*
 * Lets the user pick up to a set number of device images and returns their file paths. onCreate
 * reads the caller's parameters before calling the base onCreate, then sets up the title-bar
 * button. loadData only stores the callback and requests the image-read permission. The permission
 * callbacks then either query the media store and deliver rows, or report failure through that
 * stored callback. mCheckedList is shared state: photo rows take their checked flag from it, and
 * row taps add or remove paths while keeping each model's flag in step.
 */
package com.meltevia.che.AppCommon.album;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.security.PermissionManager;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 选择图片：设备相册里的图片，最新的在前，最多选 max_count 张；“确定”把选中的文件路径作为结果返回
 * （结果数据的 RESULT_PIC_LIST 下）
 */
@EasyOpenAnn(activityTitle = "选择图片", paramsKey = AlbumActivity.MAX_COUNT)
public class AlbumActivity extends DetailPageActivity implements PermissionManager.PermissionsListener {

    public static final String MAX_COUNT = "max_count";

    public static final String RESULT_PIC_LIST = "pic_list";

    private EasyParams mEasyParams;

    private int mMaxCount;

    private OnLoadDataCallback mLoadCallback;

    private final ArrayList<String> mCheckedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Math.max clamps the limit to at least 1, so a value of 0 or below (for example -3)
        // becomes 1.
        mMaxCount = Math.max(1, mEasyParams.getInt(MAX_COUNT));
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen only shows a toast, and the page stays open.
                if (mCheckedList.isEmpty()) {
                    Toast.s("请选择图片");
                    return;
                }
                HashMap<String, Object> result = new HashMap<>();
                // The result holds a copy of the list, so later changes to mCheckedList do not
                // alter what was handed back.
                result.put(RESULT_PIC_LIST, new ArrayList<>(mCheckedList));
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        // The callback is kept because the rows arrive later, from onRequestPermissionSuccess or
        // onRequestPermissionFailure, not from this method.
        mLoadCallback = callback;
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        getPermissionManager().checkPermissionAndRequest(this, new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onRequestPermissionSuccess() {
        List<Object> list = new ArrayList<>();
        // Only the file-path column is requested, newest first by DATE_ADDED, which is why
        // cursor.getString(0) below reads the path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null, or no longer names an existing regular file, are
                // skipped. The checked flag is restored from mCheckedList, so a reload keeps
                // earlier selections.
                if (path != null && new File(path).isFile()) {
                    list.add(new AlbumPhotoViewHolder.PhotoModel(path, mCheckedList.contains(path)));
                }
            }
            cursor.close();
        }
        if (list.isEmpty()) {
            // When no usable image is found, a single no-data row is delivered, so the page shows
            // an empty message instead of an empty list.
            list.add(new NoDataViewHolder.NoDataModel(0, "相册里没有图片", false));
        }
        mLoadCallback.onSuccess(list);
    }

    @Override
    public void onRequestPermissionFailure(String[] failPermissions) {
        Toast.l("没有读取相册的权限");
        mLoadCallback.onFailure();
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(AlbumPhotoViewHolder.PhotoModel.class, AlbumPhotoViewHolder.class, R.layout.album_photo_item));
        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, Object model) {
        // Rows that are not photos, such as the no-data row, get no click handler.
        if (!(model instanceof AlbumPhotoViewHolder.PhotoModel)) {
            return;
        }
        final AlbumPhotoViewHolder.PhotoModel photo = (AlbumPhotoViewHolder.PhotoModel) model;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking is always allowed, but checking is refused once mMaxCount paths are
                // held. For example, with a limit of 3 and 3 already chosen, a fourth tap only
                // shows the toast and changes nothing. The flag flips only after the list has
                // changed, so the two stay in agreement.
                if (photo.checked) {
                    mCheckedList.remove(photo.path);
                } else if (mCheckedList.size() >= mMaxCount) {
                    Toast.s(String.format(Locale.CHINA, "最多选择%d张", mMaxCount));
                    return;
                } else {
                    mCheckedList.add(photo.path);
                }
                photo.checked = !photo.checked;
                // Only this row is redrawn, using the position captured when it was bound.
                getAdapter().notifyItemChanged(position);
            }
        });
    }
}
