/*
 * Keeps one open database per logged-in user, named from the user id, and replaces it when the
 * user changes. getUserDb() reads the saved login on every call, closes a cached database whose
 * name no longer matches, and opens a new one on demand. closeUserDb() drops the cache, so the
 * next getUserDb() call reopens the database.
 */
package com.meltevia.che.AppCommon;

import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.storage.FileUtil;
import com.meltevia.che.Account.LoginModel;

import java.io.File;
import java.util.Locale;

import org.xutils.DbManager;

/**
 * 用户Db管理
 */
public class UserDbManager {

    private final static String USER_DB = "user_%s.db";

    private static DbUtil sUserDb;

    public static DbUtil getUserDb() {
        LoginModel user = LoginModel.load();
        // With no saved login the id part is empty, so every logged-out call shares one database
        // name.
        final String uid = user != null ? user.getId() : "";
        String dbName = String.format(Locale.CHINA, USER_DB, uid);

        // Comparing file names detects a user switch. For example, a cached user_5.db is closed
        // when user 7 is now logged in.
        if (sUserDb != null && !sUserDb.getDbName().equals(dbName)) {
            sUserDb.closeDB();
            sUserDb = null;
        }
        if (sUserDb == null) {
            sUserDb = new DbUtil(dbName, new DbUtil.OnDbInfoAndUpgradeCallBack() {
                @Override
                public File getDbDir() {
                    return FileUtil.getDbDir();
                }

                @Override
                public int getDbVersion() {
                    return 1;
                }

                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });
            // A failed open leaves the cache empty and returns null, so callers must check for
            // null, and the next call tries to open again.
            if (!sUserDb.openDB()) {
                sUserDb = null;
            }
        }
        return sUserDb;
    }

    public static void clearUserDb() {

    }

    public static void closeUserDb() {
        if (sUserDb != null) {
            sUserDb.closeDB();
            sUserDb = null;
        }
    }
}
