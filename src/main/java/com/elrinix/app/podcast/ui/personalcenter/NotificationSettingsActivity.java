/*
 * Lists the podcasts returned by PodcastManager.queryPodcasts, each with a switch for new-episode
 * notifications. Each switch is stored as a boolean preference keyed by
 * "new_episode_notification_switch_" plus the podcast id. loadPodcasts fills switchStates from
 * preferences and hands both to the adapter, or shows an empty hint with the user's name. A tap on
 * a switch writes its preference and updates the adapter. The all-on and all-off actions rewrite
 * every loaded podcast's preference and reload the states.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;
import com.elrinix.app.podcast.widget.TitleBar;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsActivity extends BaseActivity {
    @BindView(R.id.rv_channel_list)
    RecyclerView rvChannelsList;
    @BindView(R.id.tv_empty_hint)
    TextView tvEmptyHint;

    private List<Podcast> podcasts = new ArrayList<>();
    /**
     * Maps podcast id to switch state; it is rebuilt from preferences by applySwitchStates and
     * shared with the adapter.
     */
    private Map<String, Boolean> switchStates = new HashMap<>();
    private NotificationSettingsAdapter adapter;
    /**
     * Value used when a podcast has no stored preference, so notifications start enabled.
     */
    boolean defaultEnabled = true;
    /**
     * The switch's tag must be the podcast id as a String; for example, tag "42" writes the key
     * new_episode_notification_switch_42.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = (buttonView, isChecked) -> {
        // only react to changes made by the user
        if(buttonView.isPressed()) {
            String pdcId = (String)buttonView.getTag();
            com.orhanobut.logger.Logger.i("pdc id = %s, checked = %b", pdcId, isChecked);

            String key = "new_episode_notification_switch_" + pdcId;
            PreferenceUtils.putBoolean(NotificationSettingsActivity.this, key, isChecked);
            // Mirrors the change in the adapter so its state agrees with the preference just
            // written.
            adapter.setChecked(pdcId, isChecked);
        }
    };

    public static void start(Context context){
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads each podcast's stored flag into switchStates; a null list leaves the previous states
     * untouched.
     */
    private void applySwitchStates(List<Podcast> podcastList){
        if(podcastList == null) return;
        switchStates.clear();
        for(Podcast podcast: podcastList){
            boolean checked = PreferenceUtils.getBoolean(this, "new_episode_notification_switch_"+podcast.getId(), defaultEnabled);
            switchStates.put(podcast.getId(), checked);
            adapter.setSwitchStates(switchStates);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Covers only the podcasts kept by loadPodcasts; before a non-empty load the list is empty and
     * nothing is written.
     */
    private void setAllNotifications(boolean enabled){
        for(int i = 0; i < podcasts.size(); i++){
            PreferenceUtils.putBoolean(this, "new_episode_notification_switch_"+podcasts.get(i).getId(), enabled);
        }
        applySwitchStates(podcasts);
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.new_episode_notification);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
                applyExitAnimation();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    private void initRecyclerView(){
        adapter = new NotificationSettingsAdapter(this, switchListener);
        rvChannelsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvChannelsList.setHasFixedSize(true);
        rvChannelsList.setAdapter(adapter);
    }

    /**
     * The query and the preference reads happen in map, before the subscriber runs; a null or
     * empty result shows the empty hint instead of the list.
     */
    private void loadPodcasts(){
        rx.Observable.just("")
                .map(s -> {
                    List<Podcast> podcastList = PodcastManager.queryPodcasts(null);
                    if(podcastList != null && podcastList.size() > 0){
                        applySwitchStates(podcastList);
                    }
                    return podcastList;
                })
                .compose(RxSchedulers.mainThread())
                .subscribe(podcastList -> {
                    if(podcastList!= null && podcastList.size() > 0) {
                        rvChannelsList.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                        // podcasts is replaced only on a non-empty result, so the all-on and
                        // all-off actions act on the last list shown.
                        this.podcasts = podcastList;
                        adapter.setSwitchStates(switchStates);
                        adapter.setPodcasts(podcastList);
                    }else{
                        rvChannelsList.setVisibility(View.GONE);
                        tvEmptyHint.setVisibility(View.VISIBLE);
                        tvEmptyHint.setText(String.format(getString(R.string.no_podcasts_available), PreferenceUtils.getUserName()));
                    }
                }, e -> {
                    AppUtils.showToast(e.getMessage(), this);
                });
    }

    @OnClick(R.id.tv_all_off)
    public void onAllOff(View view) {
        com.orhanobut.logger.Logger.i("all off");
        setAllNotifications(false);

    }

    @OnClick(R.id.tv_all_on)
    public void onAllOn(View view) {
        com.orhanobut.logger.Logger.i("all on");
        setAllNotifications(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_notification_settings);

        ButterKnife.bind(this);
        initTitleBar();
        // The adapter must exist before loadPodcasts, because applySwitchStates writes into it.
        initRecyclerView();
        loadPodcasts();
    }
}
