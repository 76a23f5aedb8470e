/*
 * Callbacks fired when a chart animation starts and when it finishes.
 */
package com.meltevia.che.MainPage.charts.animation;

import java.util.EventListener;

public interface ChartAnimationListener extends EventListener {

    public void onAnimationStarted();

    public void onAnimationFinished();

}
