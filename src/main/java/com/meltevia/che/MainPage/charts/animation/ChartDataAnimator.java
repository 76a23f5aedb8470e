/*
 * Contract for animating chart data over a given duration, with cancel, a listener and a running
 * check.
 */
package com.meltevia.che.MainPage.charts.animation;

public interface ChartDataAnimator {

    public static final long DEFAULT_ANIMATION_DURATION = 500;

    public void startAnimation(long duration);

    public void cancelAnimation();

    public void setChartAnimationListener(ChartAnimationListener listener);

    public boolean isAnimationStarted();

}
