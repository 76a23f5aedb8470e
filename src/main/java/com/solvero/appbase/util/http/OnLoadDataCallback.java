/*
 * Reports a detail-page load: the row list on success, nothing on failure.
 */
package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 详情页 loadData 的结果
 */
public interface OnLoadDataCallback {

    void onSuccess(List<?> rows);

    void onFailure();

}
