package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class SleepAlarmActivity_ViewBinding implements Unbinder {
    @UiThread
    public SleepAlarmActivity_ViewBinding(SleepAlarmActivity target, View source) {
        // rv_time_list is bound as a ListView; initListView sets its adapter and click listener.
        target.lvTime = Utils.b(source, R.id.rv_time_list, "field 'lvTime'", ListView.class);
    }
}
