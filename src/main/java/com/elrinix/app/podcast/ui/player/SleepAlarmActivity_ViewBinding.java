/*
 * Connects SleepAlarmActivity's lvTime field to the rv_time_list ListView in its layout and clears
 * it on unbind. The lookup throws when the id is missing or is not a ListView, and a second unbind
 * throws because target is already null.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class SleepAlarmActivity_ViewBinding implements Unbinder {
    private SleepAlarmActivity target;

    @UiThread
    public SleepAlarmActivity_ViewBinding(SleepAlarmActivity target, View source) {
        this.target = target;
        target.lvTime = Utils.findRequiredViewAsType(source, R.id.rv_time_list, "field 'lvTime'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepAlarmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvTime = null;
    }
}
