/*
 * Callback for telling a listener that an activity has resumed.
 */
package com.solvero.appbase.ui.common;

public interface ActivityResumeListener {

    void onActivityResume();

}
