/*
 * Listener that does nothing on either callback, for use where a listener is required but no
 * reaction is wanted.
 */
package com.meltevia.che.MainPage.charts.animation;

public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onAnimationFinished() {

    }
}
