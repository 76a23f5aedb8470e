/*
 * Contract for rotating a pie chart from one angle to another, with cancel, a listener and a check
 * for a running rotation.
 */
package com.meltevia.che.MainPage.charts.animation;

public interface PieChartRotationAnimator {

    public static final int FAST_ANIMATION_DURATION = 200;

    public void startAnimation(float startAngle, float toAngle);

    public void cancelAnimation();

    public void setChartAnimationListener(ChartAnimationListener listener);

    public boolean isAnimationStarted();

}
