/*
 * Lists the episodes EpisodeManager reports as liked and keeps a playing mark in step with
 * PlayerInfo events from EventBus. onResume reloads the whole list through an Rx chain into the
 * adapter, while an unlike writes through EpisodeManager and removes just that row without a
 * reload. The empty hint is recomputed after each of these changes. The bus registration made in
 * onCreate is undone in onDestroy.
 */
package com.elrinix.app.podcast.ui.favorite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.ActivityFavoriteBinding;
import com.elrinix.app.podcast.databinding.FavoriteItemBinding;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked episodes. A row opens the player for its episode; its unlike button sends "unlike"
 * and removes the row. The row of the episode the player is playing is marked.
 */
public class FavoriteActivity extends BaseActivity {

    private ActivityFavoriteBinding binding;
    private FavoriteAdapter adapter;
    /**
     * A single instance serves both reading the likes and unliking.
     */
    private final EpisodeManager episodeManager = new EpisodeManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite);
        initBaseViews();
        initTitleBar();

        adapter = new FavoriteAdapter();
        binding.rvFavorite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvFavorite.setAdapter(adapter);

        EventBus bus = EventBus.getDefault();
        // The subscriber is not declared sticky, so registering does not replay the last
        // PlayerInfo; it is fetched by hand below. The adapter has to exist by now because the
        // handler writes to it.
        bus.register(this);
        // The current state at once if the player posted it sticky; otherwise the next PlayerInfo.
        PlayerInfo last = bus.getStickyEvent(PlayerInfo.class);
        if (last != null) {
            onEventMainThread(last);
        }
    }

    /**
     * Reloads on every return, so likes changed on the player screen show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.favorite_title);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
                // The exit animation is applied after finish, when the screen is leaving.
                applyExitAnimation();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    private void loadFavorites() {
        // The emitted value is ignored; it only starts the chain, so getLikedEpisodes runs inside
        // it on the schedulers RxSchedulers applies and a thrown error reaches the error callback.
        addSubscription(Observable.just("")
                .map(s -> episodeManager.getLikedEpisodes())
                .compose(RxSchedulers.<List<Episode>>applySchedulers())
                .subscribe(episodes -> {
                    Logger.i("liked episodes: %d", episodes.size());
                    adapter.setEpisodes(episodes);
                    refreshEmptyHint();
                }, e -> {
                    Logger.e("load liked episodes failed: %s", e);
                    // On failure the adapter keeps whatever list it showed before.
                    AppUtils.showToast(e.getMessage(), this);
                }));
    }

    private void refreshEmptyHint() {
        binding.tvFavoriteEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void onUnlike(Episode episode) {
        Logger.i("unlike %s", episode.getId());
        // The unlike is called directly rather than through Rx, and the row is dropped at once;
        // the next onResume reloads the real state.
        episodeManager.unlike(episode.getId());
        adapter.remove(episode);
        refreshEmptyHint();
    }

    /**
     * Marks the episode the player is preparing or playing (states 2 and 3); any other state
     * clears the mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo info) {
        Episode playing = info.getEpisode();
        // For example, state 3 with episode id e1 marks the row whose id is e1; state 2 with a
        // null episode, or state 1 with any episode, clears the mark.
        boolean active = info.getState() == 2 || info.getState() == 3;
        adapter.setPlayingEpisodeId(active && playing != null ? playing.getId() : null);
    }

    private class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.Holder> {
        /**
         * The adapter's own list; setEpisodes replaces its contents and remove takes out single
         * entries.
         */
        private final List<Episode> episodes = new ArrayList<>();
        private String playingEpisodeId;

        void setEpisodes(List<Episode> list) {
            episodes.clear();
            episodes.addAll(list);
            notifyDataSetChanged();
        }

        void remove(Episode episode) {
            // The row is found by Episode.equals; an index of -1 leaves the list and the adapter
            // untouched.
            int index = episodes.indexOf(episode);
            if (index >= 0) {
                episodes.remove(index);
                // Only this row animates out. The later rows shift up, and their click lambdas
                // still work because they capture episode objects, not positions.
                notifyItemRemoved(index);
            }
        }

        void setPlayingEpisodeId(String episodeId) {
            // TextUtils.equals accepts nulls, so repeated events with the same id, or with null,
            // do not rebind every row.
            if (!TextUtils.equals(playingEpisodeId, episodeId)) {
                playingEpisodeId = episodeId;
                notifyDataSetChanged();
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            FavoriteItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.favorite_item, parent, false);
            return new Holder(itemBinding);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Episode episode = episodes.get(position);
            FavoriteItemBinding item = holder.item;
            item.tvEpisodeTitle.setText(episode.getTitle());
            // A null playing id marks no row.
            boolean playing = playingEpisodeId != null && playingEpisodeId.equals(episode.getId());
            item.tvPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
            // The selected state lets the row's background reflect the mark through its drawable
            // state.
            item.getRoot().setSelected(playing);
            item.getRoot().setOnClickListener(v ->
                    AudioPlayerActivity.start(FavoriteActivity.this, episode.getId(), episode.getPodcast_id()));
            // Listeners are set again on every bind because a recycled holder would otherwise act
            // on the episode it showed before.
            item.btUnlike.setOnClickListener(v -> onUnlike(episode));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final FavoriteItemBinding item;

            Holder(FavoriteItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }
}
