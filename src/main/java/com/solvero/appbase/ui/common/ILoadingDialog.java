/*
 * Show and close operations for a loading dialog.
 */
package com.solvero.appbase.ui.common;

public interface ILoadingDialog {

    void showLoadingDialog();

    void showLoadingDialog(String title, String message);

    void closeLoadingDialog();

}
