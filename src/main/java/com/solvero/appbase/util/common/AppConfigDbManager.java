/*
 * Keeps one lazily opened static handle to the app config database and swaps that database for a
 * downloaded copy. getAppConfigDb opens the file on first use. If the database has no version row,
 * it fills tables from a bundled JSON resource and records version 1. downloadNewDb reads an md5
 * and a url from JSON and downloads and unzips the file. Then, under the class lock, it closes the
 * handle, copies the unzipped database into the config directory and reopens it. The optional
 * completion callback hears of each download outcome, and of any parse error, as a success flag
 * and a message.
 */
package com.solvero.appbase.util.common;

import android.text.TextUtils;

import com.meltevia.che.R;
import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpFileCallBackListener;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.system.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;

public class AppConfigDbManager {

    /**
     * Used both as the live database's file name and as the name of the file that the copy step
     * takes from the download directory after unzipping.
     */
    public final static String APP_CONFIG_DB = "app_config.db";

    /**
     * Name the download is saved under, which works out to app_config.db followed by .zip.
     */
    public final static String DOWNLOAD_DB_FILE = APP_CONFIG_DB + ".zip";

    /**
     * 下载APP_CONFIG并更新app_config.db 的回调
     */
    public interface DownloadDbAndUpdateCompleteCallBack {

        /**
         * success is false with a reason when parsing, download, unzip or reopen fails; on success
         * errorMsg carries whatever message the unzip step reported.
         */
        public void onCompleted(boolean success, String errorMsg);

    }

    /**
     * Null means not open; it is written only inside blocks synchronized on the class, though the
     * first null check reads it without the lock.
     */
    private static volatile DbUtil mAppConfigDb;

    /**
     * 获取db对象
     *
     * @return
     */

    public static DbUtil getAppConfigDb() {

        // Double-checked lazy open; the inner check stops two threads from both creating a DbUtil,
        // and the volatile field shows the others only a DbUtil that is fully set up.
        if (mAppConfigDb == null) {

            synchronized (AppConfigDbManager.class) {

                if (mAppConfigDb == null) {

                    // The callbacks report version 1 and do nothing on upgrade, so the stored
                    // content changes only through the bundled fill or a replaced file.
                    mAppConfigDb = new DbUtil(APP_CONFIG_DB, new DbUtil.OnDbInfoAndUpgradeCallBack() {
                        @Override
                        public File getDbDir() {
                            return FileUtil.getAppConfigDbDir();
                        }

                        @Override
                        public int getDbVersion() {
                            return 1;
                        }

                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }

                    });

                    boolean dbOpen = mAppConfigDb.openDB();

                    if (!dbOpen) {

                        // Cleared before throwing so that the next call tries to open again
                        // instead of returning a handle whose open failed.
                        mAppConfigDb = null;

                        throw new RuntimeException("看这里：：：DbUtils open failed");

                    }

                    // 新建的库（还没有版本行）先装入随应用带的配置表
                    if (mAppConfigDb.findFirst(DbVersion.class, "") == null) {

                        // IO and JSON errors are caught inside fillFromRaw, so the version row
                        // below is still saved and the bundled data is not retried on later opens.
                        fillFromRaw(mAppConfigDb);

                        mAppConfigDb.save(new DbVersion(1));

                    }

                }
            }

        }

        return mAppConfigDb;
    }

    /**
     * res/raw/app_config.json：{表名: [{列名: 值}]}，每张表按首行的列建表（数字列为 INTEGER，其余为 TEXT）并写入各行
     */
    private static void fillFromRaw(DbUtil db) {
        // try-with-resources closes the raw stream on every path, including when parsing throws.
        try (InputStream in = AppBase.app().getResources().openRawResource(R.raw.app_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole resource into memory; read returns -1 at end of stream, which ends
            // the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject tables = new JSONObject(out.toString("UTF-8"));
            Iterator<String> names = tables.keys();
            while (names.hasNext()) {
                String table = names.next();
                JSONArray rows = tables.getJSONArray(table);
                // Column names and types come only from the first row. Keys that appear only in
                // later rows are never inserted. An empty array throws JSONException here, which
                // stops loading this table and every table after it.
                JSONObject first = rows.getJSONObject(0);
                List<String> columns = new ArrayList<>();
                StringBuilder defs = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                Iterator<String> keys = first.keys();
                while (keys.hasNext()) {
                    String column = keys.next();
                    columns.add(column);
                    // For a first row {"id": 3, "name": "x"}, defs becomes "id" INTEGER, "name"
                    // TEXT and marks becomes ?, ?.
                    defs.append(defs.length() > 0 ? ", " : "").append('"').append(column).append('"')
                            .append(first.get(column) instanceof Number ? " INTEGER" : " TEXT");
                    marks.append(marks.length() > 0 ? ", " : "").append('?');
                }
                // IF NOT EXISTS keeps the create from failing when the table already exists; the
                // rows are inserted either way.
                db.execNonQuery("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + defs + ")");
                // Stripping the type suffixes turns the definitions back into a quoted column
                // list, so the example above gives INSERT INTO "table" ("id", "name") VALUES (?,
                // ?).
                String insert = "INSERT INTO \"" + table + "\" (" + defs.toString().replace(" INTEGER", "").replace(" TEXT", "")
                        + ") VALUES (" + marks + ")";
                for (int i = 0; i < rows.length(); i++) {
                    Object[] values = new Object[columns.size()];
                    for (int c = 0; c < values.length; c++) {
                        // Values are bound in the same order as the columns and placeholders; opt
                        // yields null for a key a row lacks.
                        values[c] = rows.getJSONObject(i).opt(columns.get(c));
                    }
                    db.execNonQuery(insert, values);
                }
            }
        } catch (IOException | JSONException e) {
            Log.m.e("app_config.json 装入失败", e);
        }
    }

    /**
     * The next getAppConfigDb opens the database again.
     */
    public static void closeDb() {

        // Uses the same lock as the open path, so a close cannot interleave with a lazy open on
        // another thread.
        synchronized (AppConfigDbManager.class) {
            if (mAppConfigDb != null) {
                mAppConfigDb.closeDB();
                mAppConfigDb = null;
            }
        }
    }

    /**
     * Opens the database if needed, which throws when the open fails; returns -1 when no DbVersion
     * row exists.
     */
    public static long getDbVersion() {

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

            // A malformed string throws JSONException, which is reported below with the same
            // message as missing fields.
            JSONObject jsonObject = new JSONObject(callBackData);

            final String appConfigMd5 = jsonObject.optString("md5");

            final String appConfigUrl = jsonObject.optString("url");

            // optString returns an empty string for a missing key, so a missing url or md5 is
            // caught by this check.
            if (TextUtils.isEmpty(appConfigUrl) || TextUtils.isEmpty(appConfigMd5)) {

                if (callBack != null) {

                    callBack.onCompleted(false, "app_config 碎片信息有误");

                }

                return;

            }

            RequestParams requestParams = new RequestParams(appConfigUrl);

            // Each download reuses this one fixed path in the download directory.
            String localDownloadZipPath = FileUtil.getDownloadDir().getAbsolutePath() + File.separator + DOWNLOAD_DB_FILE;

            requestParams.setSaveFilePath(localDownloadZipPath);

            // The expected md5 is handed to the download call together with the save path.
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

                            // The unzip's msg is forwarded unchanged unless the reopen below
                            // fails.
                            if (success) {

                                //解压成功、关闭app_config.db、复制新的app_config.db
                                // The lock keeps other threads from opening the old file meanwhile.
                                synchronized (AppConfigDbManager.class) {

                                    // closeDb takes the same lock again, which Java monitors allow
                                    // for the thread already holding it.
                                    closeDb();

                                    // Copies the unzipped app_config.db from the download
                                    // directory into the config directory while no handle is open.
                                    FileUtil.copy(APP_CONFIG_DB, FileUtil.getDownloadDir().getAbsolutePath(), FileUtil.getAppConfigDbDir().getAbsolutePath());

                                    // A failed reopen is reported through the callback below.
                                    try {
                                        // The reopen also runs the bundled fill if the copied file
                                        // has no version row.
                                        getAppConfigDb();//重新打开db
                                    } catch (RuntimeException e) {
                                        success = false;
                                        msg = e.getMessage();
                                    }
                                }

                            }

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
            e.printStackTrace();

            if (callBack != null) {

                callBack.onCompleted(false, "app_config 碎片信息有误");

            }

        }

    }


}
