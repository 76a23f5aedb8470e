/*
 * Both outcomes carry the page number; success also carries maxPage and rows.
 */
package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 分页列表 onLoadData 的结果
 */
public interface OnLoadListDataCallback {

    void onSuccess(int page, int maxPage, List<?> rows);

    void onFailure(int page);

}
