package com.meltevia.che.MainPage.charts.model;

/**
 * 图表的可见区域（ChartViewportAnimator 的参数类型，没有实现或使用者读取它的成员）
 */
public class Viewport {
}
