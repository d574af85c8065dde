package com.elrinix.app.podcast.common;

/**
 * Base of SleepAlarmActivity: the app's base screen (layout under a TitleBar), whose exit
 * animation it calls finishTransition.
 */
public class BaseActivity extends com.elrinix.app.podcast.base.BaseActivity {

    public void finishTransition() {
        applyExitAnimation();
    }
}
