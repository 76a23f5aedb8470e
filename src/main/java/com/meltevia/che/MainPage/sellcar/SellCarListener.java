/*
 * Listener contract holding one method, GJMC, which receives a car id string.
 */
package com.meltevia.che.MainPage.sellcar;

public interface SellCarListener {

    void GJMC(String carId);
}
