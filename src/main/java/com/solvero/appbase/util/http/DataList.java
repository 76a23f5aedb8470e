/*
 * Holds one page of results, the row list and the server's maxPage count, as built by
 * HttpResult.getDataAsDataList from the data object.
 */
package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 分页数据：data {"maxPage", "list"}
 */
public class DataList<T> {

    private final int mMaxPage;

    private final List<T> mList;

    public DataList(int maxPage, List<T> list) {
        mMaxPage = maxPage;
        mList = list;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    public List<T> getList() {
        return mList;
    }
}
