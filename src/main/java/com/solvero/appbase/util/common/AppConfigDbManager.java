package com.solvero.appbase.util.common;

import android.text.TextUtils;

import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpFileCallBackListener;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.system.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;

public class AppConfigDbManager {

    public final static String APP_CONFIG_DB = "app_config.db";

    public final static String DOWNLOAD_DB_FILE = APP_CONFIG_DB + ".zip";

    /**
     * 下载APP_CONFIG并更新app_config.db 的回调
     */
    public interface DownloadDbAndUpdateCompleteCallBack {

        public void onCompleted(boolean success, String errorMsg);

    }

    private static DbUtil mAppConfigDb;

    /**
     * 获取db对象
     *
     * @return
     */

    public static DbUtil getAppConfigDb() {

        // Double-checked lazy open; the inner check stops two threads from both creating a DbUtil.
        if (mAppConfigDb == null) {

            synchronized (AppConfigDbManager.class) {

                if (mAppConfigDb == null) {

                    mAppConfigDb = new DbUtil(APP_CONFIG_DB, new DbUtil.OnDbInfoAndUpgradeCallBack() {
                        @Override
                        public File getDbDir() {
                            return FileUtil.getAppConfigDbDir();
                        }

                        @Override
                        public int getDbVersion() {
                            // Version stays 1, so onUpgrade below is never expected to run.
                            return 1;
                        }

                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }

                    });

                    // If opening fails the field is reset to null so the next call retries instead
                    // of returning a closed handle.
                    boolean dbOpen = mAppConfigDb.openDB();

                    if (!dbOpen) {

                        mAppConfigDb = null;

                        throw new RuntimeException("看这里：：：DbUtils open failed");

                    }

                }
            }

        }

        return mAppConfigDb;
    }

    public static void closeDb() {

        if (mAppConfigDb != null) {
            mAppConfigDb.closeDB();
        }
    }

    public static long getDbVersion() {

        // Returns -1 when the table has no row, which callers can treat as no usable version.
        DbVersion dbVersionModel = getAppConfigDb().findFirst(DbVersion.class, "");

        if (dbVersionModel != null) {

            Log.m.i("当前使用的app_config.db 的版本是：" + String.valueOf(dbVersionModel.getVersion()));

            return dbVersionModel.getVersion();

        }

        return -1;

    }

    /**
     * 下载APP_CONFIG并更新app_config.db
     *
     * @param callBackData 含md5和url的json
     * @param callBack     完成回调
     */

    public static void downloadNewDb(String callBackData, final DownloadDbAndUpdateCompleteCallBack callBack) {

        try {

            JSONObject jsonObject = new JSONObject(callBackData);

            final String appConfigMd5 = jsonObject.optString("md5");

            final String appConfigUrl = jsonObject.optString("url");

            // Both fields are required; a missing md5 or url ends the call with failure before any
            // download starts.
            if (TextUtils.isEmpty(appConfigUrl) || TextUtils.isEmpty(appConfigMd5)) {

                if (callBack != null) {

                    callBack.onCompleted(false, "app_config 碎片信息有误");

                }

                return;

            }

            RequestParams requestParams = new RequestParams(appConfigUrl);

            String localDownloadZipPath = FileUtil.getDownloadDir().getAbsolutePath() + File.separator + DOWNLOAD_DB_FILE;

            requestParams.setSaveFilePath(localDownloadZipPath);

            // The md5 is handed to the download so the zip can be checked against it.
            HttpClient.download(requestParams, true, appConfigMd5, new HttpFileCallBackListener() {

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {//下载进度回调


                }

                @Override
                public void onStarted() {//开始下载回调


                }

                @Override
                public void onSuccess(File result) {//下载成功回调

                    //解压
                    FileUtil.unZipFile(result, FileUtil.getDownloadDir().getAbsolutePath(), true, new FileUtil.FileUtilCallBack() {
                        @Override
                        public void onResult(boolean success, String msg) {

                            if (success) {

                                //解压成功、关闭app_config.db、复制新的app_config.db

                                mAppConfigDb.closeDB();

                                mAppConfigDb = null;

                                FileUtil.copy(APP_CONFIG_DB, FileUtil.getDownloadDir().getAbsolutePath(), FileUtil.getAppConfigDbDir().getAbsolutePath());

                                // If reopening fails this throws a RuntimeException inside the
                                // unzip callback, and the callback below is then skipped.
                                getAppConfigDb();//重新打开db

                            }

                            // The callback runs for both success and failure of the unzip, with
                            // its message passed through.
                            if (callBack != null) {

                                callBack.onCompleted(success, msg);

                            }

                        }
                    });


                }

                @Override
                public void onFailure(String errStr) {//下载失败回调


                    if (callBack != null) {

                        callBack.onCompleted(false, errStr);

                    }

                }

            });

        } catch (JSONException e) {
            // Malformed JSON reports the same message as missing md5 or url.
            e.printStackTrace();

            if (callBack != null) {

                callBack.onCompleted(false, "app_config 碎片信息有误");

            }

        }

    }


}
