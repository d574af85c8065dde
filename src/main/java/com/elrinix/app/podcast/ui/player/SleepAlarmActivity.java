/*
 * Lists the sleep-timer choices and applies the one tapped to AudioPlayerService. Row labels come
 * from R.array.sleep_timer and row values from sleepTimer, paired by index in a SimpleAdapter.
 * Each row's "checked" entry holds the image resource for its check mark. A tap moves the check
 * mark, stores the value in AudioPlayerService.sleepTimerValue, and either starts the sleep clock
 * or cancels it.
 */
package com.elrinix.app.podcast.ui.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.common.BaseActivity;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepAlarmActivity extends BaseActivity implements TitleBar.TitleClickListener {

	@BindView(R.id.rv_time_list) ListView lvTime;
	
	/**
	 * Values in list order. Row i shows timerLabels[i] from R.array.sleep_timer and carries
	 * sleepTimer[i], and any value of 0 or less cancels the sleep clock.
	 */
	private int[] sleepTimer = {0, 5, 10, 15, 30, 45, 60, -1};
	/**
	 * Adapter rows; each map holds "name", "value" and "checked".
	 */
	private List<Map<String, Object>> times = new ArrayList<>();
	private String[] timerLabels;
	private SimpleAdapter adapter;
	
	/**
	 * Rewrites "checked" on each row, so only the row at index shows the check image and the rest
	 * get the transparent color; an index outside the list leaves all rows unchecked.
	 */
	private void setItemChecked(int index) {
		for (int i = 0; i < times.size(); i++) {
			times.get(i).put("checked", (i == index) ? R.mipmap.iv_sleep_checked
					: R.color.transparent);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void initListView() {
        timerLabels = getResources().getStringArray(R.array.sleep_timer);
		// Rows stop at the shorter of the two arrays, so with 8 values and 6 labels only the first
		// 6 values are offered.
		for (int i = 0; i < timerLabels.length && i < sleepTimer.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", timerLabels[i]);
			item.put("value", sleepTimer[i]);
			// The row whose value equals AudioPlayerService.sleepTimerValue starts checked. If none
			// matches, no row is checked.
			item.put("checked", (sleepTimer[i] == AudioPlayerService.sleepTimerValue) ? R.mipmap.iv_sleep_checked
					: R.color.transparent);
			times.add(item);
		}

		// SimpleAdapter puts "name" into sleep_name, and because "checked" holds an Integer bound
		// to an ImageView, it sets that as the view's image resource.
		adapter = new SimpleAdapter(this, times, R.layout.sleep_item, new String[] { "name",
				"checked" }, new int[] { R.id.sleep_name,R.id.iv_is_checked });
		lvTime.setAdapter(adapter);

		lvTime.setOnItemClickListener((parent, v, position, id) -> {
            int key = (Integer) times.get(position).get("value");
            setItemChecked(position);
            // sleepTimerValue is written before the clock call, so reopening this screen checks the
            // row just picked.
            AudioPlayerService.sleepTimerValue = key;
            // A positive value such as 30 starts the clock with that value; 0 and -1 both cancel
            // it.
            if (key > 0) {
                AudioPlayerService.setSleepClock(key);
            } else if (key <= 0) {
                AudioPlayerService.cancelSleepClock();
            }
        });

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationUtils.applyScreenOrientation(this);
		// The layout is set and bound before initListView, which needs lvTime.
		setContentLayout(R.layout.activity_sleep_alarm);
		ButterKnife.bind(this);
        setupTitleBar();

		initListView();

	}

    private void setupTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.sleep_alarm);
        getTitleBar().setListener(this);
    }

    @Override
	public void onLeftBtnClick(View view) {
        onBackPressed();
    }

	@Override
	public void onRightBtnClick(View view) {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The title bar's left button also comes through here, so both ways back run
		// finishTransition after the activity finishes.
		finishTransition();
	}
}
