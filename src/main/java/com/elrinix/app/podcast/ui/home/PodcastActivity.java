/*
 * Shows one podcast and its episode list. onCreate reads the ids from the intent, applies the
 * sticky PlayerInfo, registers with EventBus and calls loadPodcast. loadPodcast does the database
 * and server work on the io scheduler and hands a PodcastPage back to the main thread. The page
 * carries the ids it resolved, and the fields are overwritten from it only there. Later events
 * keep the screen current: a ChannelEvent reloads everything, and podcast or list events for this
 * id refresh the header or the stored rows. Download, progress, like and player events patch
 * single rows in EpisodeAdapter. All handlers run on the main thread.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.event.ChannelEvent;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.event.EnterPlayerEvent;
import com.elrinix.app.podcast.event.EpisodeLikedEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.event.PodcastEvent;
import com.elrinix.app.podcast.event.PodcastListEvent;
import com.elrinix.app.podcast.event.ProgressEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingQueue;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A podcast and its episodes (extras podcast_id / podcast_id_tag). Without extras (the widget)
 * it shows the podcast of the playing or last queued episode, and finishes when there is none.
 * A tap on an episode opens the player with the listed episodes as the queue.
 */
public class PodcastActivity extends BaseActivity {

    private ImageView ivCover;
    private TextView tvName;
    private TextView tvPatron;
    private TextView tvEmpty;
    private EpisodeAdapter adapter;

    /**
     * Null until loadPodcast resolves an id for an intent without extras. While it is null,
     * PodcastEvent and PodcastListEvent never match.
     */
    private String podcastId;
    private String podcastIdTag;
    /**
     * The episode of the player while it is not idle; null otherwise.
     */
    private Episode playerEpisode;

    /**
     * Both extras may be null; loadPodcast then falls back to findLastPodcast.
     */
    public static void start(Context context, String podcastId, String podcastIdTag) {
        Intent intent = new Intent(context, PodcastActivity.class);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("podcast_id_tag", podcastIdTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.applyScreenOrientation(this);
        setLayout(R.layout.activity_podcast);
        initTitleBar();

        ivCover = findViewById(R.id.iv_podcast_cover);
        tvName = findViewById(R.id.tv_podcast_name);
        tvPatron = findViewById(R.id.tv_podcast_patron);
        tvEmpty = findViewById(R.id.tv_episodes_empty);
        RecyclerView rvEpisodes = findViewById(R.id.rv_episodes);
        adapter = new EpisodeAdapter();
        rvEpisodes.setLayoutManager(new LinearLayoutManager(this));
        rvEpisodes.setAdapter(adapter);

        podcastId = getIntent().getStringExtra("podcast_id");
        podcastIdTag = getIntent().getStringExtra("podcast_id_tag");

        // The subscriber methods are not marked sticky, so register alone would not deliver the
        // current PlayerInfo. Calling the handler directly marks the playing row at once instead
        // of at the next post.
        PlayerInfo info = EventBus.getDefault().getStickyEvent(PlayerInfo.class);
        if (info != null) {
            onEventMainThread(info);
        }
        // Registering before the load means events that arrive while it runs are handled. A row
        // they target may not be listed yet; indexOf then returns -1 and the update is dropped.
        EventBus.getDefault().register(this);
        loadPodcast();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, 0);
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

    /**
     * Off the main thread: the podcast (stored row, else the server's) and its episodes (the
     * server's, else the stored rows). Resets the podcast's new-episode count.
     */
    private void loadPodcast() {
        // Final copies give the background callable a snapshot, since the fields are reassigned
        // only on the main thread in the subscriber below.
        final String id = podcastId;
        final String idTag = podcastIdTag;
        addSubscription(Observable.fromCallable(() -> {
            PodcastPage page = new PodcastPage();
            page.podcastId = id;
            page.podcastIdTag = idTag;
            // A null id means no extras. findLastPodcast may fill it in; if it stays null, the
            // page returns without a podcast and the subscriber finishes the activity.
            if (page.podcastId == null) {
                findLastPodcast(page);
                if (page.podcastId == null) {
                    return page;
                }
            }
            // The reset runs before the fetches, so it stands even when a fetch throws and the
            // error branch shows a message instead.
            EpisodeManager.resetNewEpisodeCount(App.appContext, page.podcastId);
            PodcastManager manager = new PodcastManager();
            page.podcast = manager.fetchPodcast(page.podcastId, page.podcastIdTag);
            page.episodes = manager.fetchEpisodes(page.podcastId);
            // Only a null result falls back to the stored rows. An empty list from fetchEpisodes
            // is shown as it is, with the empty text.
            if (page.episodes == null) {
                page.episodes = queryStoredEpisodes(page.podcastId);
            }
            return page;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    if (page.podcastId == null) {
                        Logger.i("no podcast to show");
                        finish();
                        return;
                    }
                    // Writing back the resolved ids makes later events and reloadStoredEpisodes
                    // target the podcast that findLastPodcast picked, and a ChannelEvent reload
                    // skips the fallback.
                    podcastId = page.podcastId;
                    podcastIdTag = page.podcastIdTag;
                    // When the page's podcast is null, showPodcast does nothing, so the header
                    // keeps its layout values while the episodes still show.
                    showPodcast(page.podcast);
                    showEpisodes(page.episodes);
                }, e -> {
                    Logger.e("load podcast failed: %s", e);
                    showMessage(e.getMessage());
                }));
    }

    /**
     * Off the main thread: the stored episodes again (after a sync of this podcast).
     */
    private void reloadStoredEpisodes() {
        // This is only called from the PodcastListEvent handler after its id matched, so the
        // snapshot id is non-null here.
        final String id = podcastId;
        addSubscription(Observable.fromCallable(() -> queryStoredEpisodes(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEpisodes, e -> Logger.e("reload episodes failed: %s", e)));
    }

    private void showPodcast(Podcast podcast) {
        if (podcast == null) {
            return;
        }
        getTitleBar().setTitle(podcast.getTitle());
        tvName.setText(podcast.getTitle());
        tvPatron.setText(podcast.getPatron());
        if (!TextUtils.isEmpty(podcast.getLogo())) {
            ImageLoader.load(this, podcast.getLogo(), ivCover);
        }
    }

    private void showEpisodes(List<Episode> episodes) {
        adapter.setEpisodes(episodes);
        // The empty text follows the adapter's count, so a null list also shows it.
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openPlayer(Episode episode) {
        // The queue is the ids of every listed row in their current order, so the player starts
        // from the tapped episode within this list.
        AudioPlayerActivity.start(this, episode, adapter.getEpisodeIds());
    }

    /**
     * The podcast of the player's episode, else of the saved play queue (its playing entry first).
     */
    private static void findLastPodcast(PodcastPage page) {
        // The player path wins only when its episode has a podcast id, and the tag is taken from
        // the same episode.
        PlayerInfo info = EventBus.getDefault().getStickyEvent(PlayerInfo.class);
        if (info != null && info.getEpisode() != null && info.getEpisode().getPodcast_id() != null) {
            page.podcastId = info.getEpisode().getPodcast_id();
            page.podcastIdTag = info.getEpisode().getPodcast_id_tag();
            return;
        }
        // Keeps the first queue entry with a podcast id, but a playing entry overrides it and ends
        // the search. For example, [A idle, B playing] yields B, while [A idle, C idle] yields A.
        // The tag is left unchanged on this path.
        for (PlayingQueue queue : EpisodeRepository.getInstance().getPlayingQueues()) {
            if (queue.getPodcastId() != null && (queue.isPlaying() || page.podcastId == null)) {
                page.podcastId = queue.getPodcastId();
                if (queue.isPlaying()) {
                    return;
                }
            }
        }
    }

    /**
     * The stored episodes of the podcast, newest first. Never null.
     */
    private static List<Episode> queryStoredEpisodes(String podcastId) {
        List<Episode> episodes = null;
        try {
            // The where clause keeps only this podcast's rows, and orderBy with true sorts by
            // publish_time descending. A DbException leaves episodes null, which becomes an empty
            // list below.
            episodes = App.getDbUtils().findAll(Selector.from(Episode.class)
                    .where("podcast_id", "=", podcastId).orderBy("publish_time", true));
        } catch (DbException e) {
            Logger.e("query episodes failed: %s", e);
        }
        return episodes != null ? episodes : new ArrayList<Episode>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo info) {
        Episode episode = info.getEpisode();
        int state = info.getState();
        // State 0 counts as idle, so, for example, a PlayerInfo with an episode and state 1 sets
        // playerEpisode but marks no row as playing.
        playerEpisode = episode != null && state != 0 ? episode : null;
        // preparing/buffering or playing
        boolean playing = episode != null && (state == 2 || state == 3);
        adapter.setPlayingId(playing ? episode.getId() : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelEvent event) {
        // Reloads the header and episodes and resets the new-episode count again. With podcastId
        // set by the first load, it no longer re-resolves the podcast.
        loadPodcast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PodcastEvent event) {
        Podcast podcast = event.getPodcast();
        // Only an update for the podcast on screen redraws the header; events for other podcasts
        // are ignored.
        if (podcast != null && podcast.getId() != null && podcast.getId().equals(podcastId)) {
            showPodcast(podcast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PodcastListEvent event) {
        if (podcastId != null && podcastId.equals(event.getPodcastId())) {
            reloadStoredEpisodes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        // A download-state event replaces the row's state, length and byte count, and clears its
        // reported percent. The bar is then computed from those bytes.
        adapter.updateDownload(event.getEpisodeId(), HttpHandler.State.valueOf(event.getState()),
                event.getFileLength(), event.getProgress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressEvent event) {
        adapter.updateProgress(event.getEpisodeId(), event.getProgress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterPlayerEvent(EnterPlayerEvent event) {
        if (playerEpisode != null) {
            // Nothing happens while the player is idle. The player opens by episode and podcast
            // id, not with this list as the queue.
            AudioPlayerActivity.start(this, playerEpisode.getId(), playerEpisode.getPodcast_id());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLiked(EpisodeLikedEvent event) {
        adapter.updateLike(event.getEpisode());
    }

    /**
     * Result of loadPodcast's background work. A null podcastId means there is nothing to show;
     * podcast may be null; episodes are null only on the early return.
     */
    private static class PodcastPage {
        String podcastId;
        String podcastIdTag;
        Podcast podcast;
        List<Episode> episodes;
    }

    /**
     * Episode rows (podcast_episode_item): title, date, playing mark, download state and progress,
     * like.
     */
    private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.Holder> {

        private final List<Episode> episodes = new ArrayList<>();
        /**
         * Percent (0-100) of the last ProgressEvent per episode id, until its next download state.
         */
        private final Map<String, Integer> progresses = new HashMap<>();
        /**
         * Id of the episode to mark as playing; null marks no row.
         */
        private String playingId;

        /**
         * The entries are copied into the adapter's own list, so a later change to the caller's
         * list does not reorder rows without a notify.
         */
        void setEpisodes(List<Episode> list) {
            episodes.clear();
            if (list != null) {
                episodes.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Ids in row order; an episode without an id leaves a null slot.
         */
        String[] getEpisodeIds() {
            String[] ids = new String[episodes.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = episodes.get(i).getId();
            }
            return ids;
        }

        void setPlayingId(String id) {
            playingId = id;
            // A full redraw is needed because the previously marked row is not tracked.
            notifyDataSetChanged();
        }

        void updateDownload(String episodeId, HttpHandler.State state, long fileLength, long progress) {
            int index = indexOf(episodeId);
            if (index < 0) {
                return;
            }
            Episode episode = episodes.get(index);
            episode.setState(state);
            episode.setFileLength(fileLength);
            episode.setProgress(progress);
            // Dropping the reported percent makes onBindViewHolder compute the bar from progress
            // and fileLength.
            progresses.remove(episodeId);
            notifyItemChanged(index);
        }

        void updateProgress(String episodeId, int percent) {
            int index = indexOf(episodeId);
            if (index >= 0) {
                // Ids that are not listed store nothing, so progresses only ever holds listed
                // episodes.
                progresses.put(episodeId, percent);
                notifyItemChanged(index);
            }
        }

        void updateLike(Episode liked) {
            // A null event episode maps to -1, so the update is skipped.
            int index = liked == null ? -1 : indexOf(liked.getId());
            if (index >= 0) {
                Episode episode = episodes.get(index);
                episode.setIs_like(liked.getIs_like());
                episode.setLiked_count(liked.getLiked_count());
                notifyItemChanged(index);
            }
        }

        private int indexOf(String episodeId) {
            // A null id ends the loop at once and yields -1.
            for (int i = 0; episodeId != null && i < episodes.size(); i++) {
                if (episodeId.equals(episodes.get(i).getId())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.podcast_episode_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Episode episode = episodes.get(position);
            holder.tvTitle.setText(episode.getTitle());
            holder.tvDate.setText(formatPublishTime(episode.getPublish_time()));
            holder.tvPlaying.setVisibility(episode.getId() != null && episode.getId().equals(playingId)
                    ? View.VISIBLE : View.GONE);
            // An is_like of 1 shows the pressed icon; any other value shows the normal one.
            holder.ivLike.setImageResource(episode.getIs_like() == 1
                    ? R.mipmap.episode_like_pressed : R.mipmap.episode_like);
            holder.tvLikeCount.setText(String.valueOf(episode.getLiked_count()));

            Integer reported = progresses.get(episode.getId());
            // A reported percent wins. Otherwise it is bytes over length in long arithmetic, so
            // the multiplication cannot overflow an int first; for example, progress 500 of
            // fileLength 2000 gives 500*100/2000 = 25. A length of 0 gives 0.
            int percent = reported != null ? reported
                    : episode.getFileLength() > 0 ? (int) (episode.getProgress() * 100 / episode.getFileLength()) : 0;
            HttpHandler.State state = episode.getState();
            boolean downloading = state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING;
            String label = "";
            // Any state not handled below, including null, leaves the download label empty.
            if (state == HttpHandler.State.WAITING) {
                label = getString(R.string.browse_download_waiting);
            } else if (downloading) {
                label = getString(R.string.browse_downloading, percent);
            } else if (state == HttpHandler.State.SUCCESS) {
                label = getString(R.string.browse_downloaded);
            } else if (state == HttpHandler.State.FAILURE) {
                label = getString(R.string.browse_download_failed);
            }
            holder.tvDownload.setText(label);
            holder.pbProgress.setProgress(percent);
            // Since && binds tighter than ||, the bar shows while downloading, or when a
            // ProgressEvent reported less than 100 before any new download state.
            holder.pbProgress.setVisibility(downloading || reported != null && reported < 100
                    ? View.VISIBLE : View.GONE);

            // The listener is set on every bind because holders are reused, so it captures this
            // row's episode.
            holder.itemView.setOnClickListener(v -> openPlayer(episode));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        /**
         * A null or non-numeric publish_time makes parseLong throw NumberFormatException, and the
         * date shows empty.
         */
        private String formatPublishTime(String publishTime) {
            try {
                return AppUtils.formatDate(Long.parseLong(publishTime));
            } catch (NumberFormatException e) {
                return "";
            }
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvDate;
            final TextView tvPlaying;
            final TextView tvDownload;
            final ImageView ivLike;
            final TextView tvLikeCount;
            final ProgressBar pbProgress;

            Holder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_episode_title);
                tvDate = view.findViewById(R.id.tv_episode_date);
                tvPlaying = view.findViewById(R.id.tv_episode_playing);
                tvDownload = view.findViewById(R.id.tv_episode_download);
                ivLike = view.findViewById(R.id.iv_episode_like);
                tvLikeCount = view.findViewById(R.id.tv_episode_like_count);
                pbProgress = view.findViewById(R.id.pb_episode_progress);
            }
        }
    }
}
