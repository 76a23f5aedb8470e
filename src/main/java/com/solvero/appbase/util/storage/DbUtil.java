/*
 * Wraps one xUtils database file. A callback supplies its directory, version and upgrade step;
 * openDB builds the DaoConfig from these and opens the database. The query, exec and save helpers
 * then run against the opened manager. They turn a DbException into a log line plus null or false,
 * so callers see no exception. openDB must succeed before those helpers are used, and again after
 * closeDB, because they call the manager directly.
 */
package com.solvero.appbase.util.storage;

import android.text.TextUtils;

import com.solvero.appbase.util.system.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 一个 xUtils 数据库；查询出错时记录日志并返回 null
 */
public class DbUtil {

    public interface OnDbInfoAndUpgradeCallBack {

        File getDbDir();

        int getDbVersion();

        void onUpgrade(DbManager db, int oldVersion, int newVersion);

    }

    private final String mDbName;

    private final OnDbInfoAndUpgradeCallBack mCallBack;

    /**
     * Null until openDB succeeds, and null again after closeDB.
     */
    private DbManager mDb;

    public DbUtil(String dbFileName, OnDbInfoAndUpgradeCallBack callBack) {
        mDbName = dbFileName;
        mCallBack = callBack;
    }

    public String getDbName() {
        return mDbName;
    }

    public boolean openDB() {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbDir(mCallBack.getDbDir())
                .setDbName(mDbName)
                .setDbVersion(mCallBack.getDbVersion())
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Hands the version step to the owner with both numbers. For example,
                        // raising getDbVersion from 1 to 2 passes 1 and 2.
                        mCallBack.onUpgrade(db, oldVersion, newVersion);
                    }
                });
        try {
            mDb = x.getDb(config);
            return true;
        } catch (DbException | RuntimeException e) {
            Log.m.e("打开数据库失败：" + mDbName, e);
            return false;
        }
    }

    public void closeDB() {
        if (mDb != null) {
            try {
                mDb.close();
            } catch (IOException e) {
                Log.m.e("关闭数据库失败：" + mDbName, e);
            }
            // Cleared even when close throws, so the object goes back to its unopened state.
            mDb = null;
        }
    }

    /**
     * @param where   WhereBuilder.toString() 的结果，"" 表示不限
     * @param orderBy 排序列，"" 表示不排序
     */
    public <T> List<T> findAll(Class<T> cls, String where, String orderBy, boolean desc) {
        try {
            Selector<T> selector = mDb.selector(cls);
            // An empty where adds no condition, so every row of the table is selected. orderBy is
            // handled the same way.
            if (!TextUtils.isEmpty(where)) {
                selector.expr(where);
            }
            if (!TextUtils.isEmpty(orderBy)) {
                selector.orderBy(orderBy, desc);
            }
            return selector.findAll();
        } catch (DbException e) {
            Log.m.e("查询失败：" + cls.getSimpleName(), e);
            // Null here stands for a failed query, and callers have to check for it.
            return null;
        }
    }

    public <T> T findById(Class<T> cls, Object id) {
        try {
            return mDb.findById(cls, id);
        } catch (DbException e) {
            Log.m.e("查询失败：" + cls.getSimpleName(), e);
            return null;
        }
    }

    public <T> T findFirst(Class<T> cls, String where) {
        try {
            Selector<T> selector = mDb.selector(cls);
            if (!TextUtils.isEmpty(where)) {
                selector.expr(where);
            }
            // With no where, this is simply the first row of the table.
            return selector.findFirst();
        } catch (DbException e) {
            Log.m.e("查询失败：" + cls.getSimpleName(), e);
            return null;
        }
    }

    /**
     * 执行一条不返回结果的 SQL，args 依次绑定到其中的 ?
     */
    public boolean execNonQuery(String sql, Object... args) {
        SqlInfo sqlInfo = new SqlInfo(sql);
        // Each argument is bound by position under an empty key. The count must match the ? marks;
        // for example, "delete from t where id=?" takes one argument.
        for (Object arg : args) {
            sqlInfo.addBindArg(new KeyValue("", arg));
        }
        try {
            mDb.execNonQuery(sqlInfo);
            return true;
        } catch (DbException e) {
            // The log holds the SQL text but not the bound values.
            Log.m.e("执行失败：" + sql, e);
            return false;
        }
    }

    public boolean save(Object entity) {
        try {
            mDb.save(entity);
            return true;
        } catch (DbException e) {
            Log.m.e("保存失败：" + entity.getClass().getSimpleName(), e);
            return false;
        }
    }
}
