package com.elrinix.app.podcast.ui.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.ActivityPlayHistoryBinding;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The played episodes, newest first, as HistoryViewModel publishes them. A row opens the player
 * for its episode; its delete button marks the episode unplayed and the list is reloaded. The row
 * of the episode the player is playing is marked.
 */
public class PlayHistoryActivity extends BaseActivity {

    private ActivityPlayHistoryBinding binding;
    private HistoryViewModel viewModel;
    private HistoryAdapter adapter;
    /**
     * Deletes sent and not finished yet. The view model reports no end of a delete but the loading
     * flag going back to false, so the reload waits for that: a reload started at once could read
     * the history before the delete is written.
     */
    private int pendingDeletes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_play_history);
        initBaseViews();
        initTitleBar();

        adapter = new HistoryAdapter();
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvHistory.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        viewModel.getEpisodes().observe(this, episodes -> {
            adapter.setEpisodes(episodes);
            refreshEmptyHint();
        });
        viewModel.getErrorMessage().observe(this, this::showMessage);
        viewModel.loadingState().observe(this, loading -> {
            boolean busy = Boolean.TRUE.equals(loading);
            binding.pbHistoryLoading.setVisibility(busy ? View.VISIBLE : View.GONE);
            if (!busy && pendingDeletes > 0) {
                pendingDeletes--;
                if (pendingDeletes == 0) {
                    viewModel.loadHistory();
                }
            }
        });

        EventBus bus = EventBus.getDefault();
        bus.register(this);
        // The current state at once if the player posted it sticky; otherwise the next PlayerInfo.
        PlayerInfo last = bus.getStickyEvent(PlayerInfo.class);
        if (last != null) {
            onEventMainThread(last);
        }
    }

    /**
     * Reloads on every return, so an episode just played shows at the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.loadHistory();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.play_history_title);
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

    private void refreshEmptyHint() {
        binding.tvHistoryEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void onDelete(Episode episode) {
        Logger.i("delete history item %s", episode.getId());
        pendingDeletes++;
        viewModel.deleteHistoryItem(episode.getId());
    }

    /**
     * Marks the episode the player is preparing or playing (states 2 and 3); any other state
     * clears the mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo info) {
        Episode playing = info.getEpisode();
        boolean active = info.getState() == 2 || info.getState() == 3;
        adapter.setPlayingEpisodeId(active && playing != null ? playing.getId() : null);
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
        private final List<Episode> episodes = new ArrayList<>();
        private String playingEpisodeId;

        void setEpisodes(List<Episode> list) {
            episodes.clear();
            if (list != null) {
                episodes.addAll(list);
            }
            notifyDataSetChanged();
        }

        void setPlayingEpisodeId(String episodeId) {
            if (!TextUtils.equals(playingEpisodeId, episodeId)) {
                playingEpisodeId = episodeId;
                notifyDataSetChanged();
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_history_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Episode episode = episodes.get(position);
            holder.tvTitle.setText(episode.getTitle());
            boolean playing = playingEpisodeId != null && playingEpisodeId.equals(episode.getId());
            holder.tvPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(playing);
            holder.itemView.setOnClickListener(v ->
                    AudioPlayerActivity.start(PlayHistoryActivity.this, episode.getId(), episode.getPodcast_id()));
            holder.btDelete.setOnClickListener(v -> onDelete(episode));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvPlaying;
            final Button btDelete;

            Holder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_episode_title);
                tvPlaying = view.findViewById(R.id.tv_playing);
                btDelete = view.findViewById(R.id.bt_delete_history);
            }
        }
    }
}
