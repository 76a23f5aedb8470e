/*
 * Holds a float array of values, empty by default, plus two int counts.
 */
package com.meltevia.che.MainPage.charts.util;

public class AxisAutoValues {
    public int decimals;
    public int valuesNumber;
    public float[] values = {};
}
