/*
 * Callback for passing an activity's configuration change on to a listener.
 */
package com.solvero.appbase.ui.common;

import android.content.res.Configuration;

public interface ActivityConfigurationChangedListener {

    void onConfigurationChanged(Configuration newConfig);

}
