/*
 * Contract for moving a chart's visible viewport from a start to a target, with an explicit
 * duration or the implementor's default, plus cancel, a listener and a running check.
 */
package com.meltevia.che.MainPage.charts.animation;

import com.meltevia.che.MainPage.charts.model.Viewport;

public interface ChartViewportAnimator {

    public static final int FAST_ANIMATION_DURATION = 300;

    public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

    public void startAnimation(Viewport startViewport, Viewport targetViewport);

    public void cancelAnimation();

    public void setChartAnimationListener(ChartAnimationListener listener);

    public boolean isAnimationStarted();

}
