/*
 * Callback contract holding one method, GJMCCallback, which takes no arguments.
 */
package com.meltevia.che.MainPage.sellcar;

public interface SellCarCallbackListener {

    void GJMCCallback();
}
