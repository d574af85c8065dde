/*
 * Loads the channels from ChannelsRepository on the IO scheduler and shows them in
 * PodcastRowAdapter; on failure it shows an empty list with a message. onCreate wires the four
 * entry rows, registers with EventBus and for the login broadcast, and sends a changed push token.
 * On a first creation it also opens the podcast named in the intent extras. The bus and the
 * receiver are released in onDestroy. PodcastRowAdapter, nested here, holds a copy of the podcasts
 * and passes a tapped row to a listener.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.GcmTokenUpdater;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.data.ChannelsRepository;
import com.elrinix.app.podcast.databinding.ActivityChannelsBinding;
import com.elrinix.app.podcast.databinding.ChannelsItemLayoutBinding;
import com.elrinix.app.podcast.event.ListRefreshEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.newhome.HomePageActivity;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen after sign-in: the company's channels, entries to the home page, history,
 * favourites and settings, and the mini player. Started from a new-episode notice (extras
 * podcast_id / podcast_id_tag), it opens that podcast on top of itself.
 */
public class ChannelsActivity extends BaseActivity {

    private ActivityChannelsBinding binding;
    private PodcastRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is applied before the content view is set.
        OrientationUtils.applyScreenOrientation(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_channels);
        initBaseViews();
        initTitleBar();
        initEntries();

        adapter = new PodcastRowAdapter(podcast ->
                PodcastActivity.start(this, podcast.getId(), podcast.getId_tag()));
        binding.rvChannels.setLayoutManager(new LinearLayoutManager(this));
        binding.rvChannels.setAdapter(adapter);

        EventBus.getDefault().register(this);
        // From here until onDestroy, a login broadcast finishes this screen.
        registerReceiver(loginReceiver, new IntentFilter(PbConf.LOGIN_BROADCAST));
        loadChannels();
        // a push token received since the last send reaches the server
        if (PreferenceUtils.isFcmTokenChanged()) {
            new GcmTokenUpdater().updateGcmToken();
        }

        // a recreated screen has already opened the podcast of the notice
        if (savedInstanceState == null) {
            openNoticePodcast(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * A login broadcast (BaseActivity.clearLoginState on logout) closes this screen.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only finishes; nothing here clears state, which the sender handles.
            finish();
        }
    };

    private void initTitleBar() {
        // title only
        getTitleBar().setDisplay(0x04);
        // 0 for both button resources leaves the bar with a title only.
        getTitleBar().init(0, 0, R.string.browse_channels);
    }

    private void initEntries() {
        binding.tvEntryHomePage.setOnClickListener(v ->
                startActivity(new Intent(this, HomePageActivity.class)));
        binding.tvEntryHistory.setOnClickListener(v ->
                startActivity(new Intent(this, PlayHistoryActivity.class)));
        binding.tvEntryFavorites.setOnClickListener(v ->
                startActivity(new Intent(this, FavoriteActivity.class)));
        binding.tvEntrySettings.setOnClickListener(v ->
                startActivity(new Intent(this, SettingsActivity.class)));
    }

    private void openNoticePodcast(Intent intent) {
        // A null intent is treated like a missing extra; the id tag may be null.
        String podcastId = intent == null ? null : intent.getStringExtra("podcast_id");
        // A missing or empty id opens nothing, so a normal start stays on this screen.
        if (!TextUtils.isEmpty(podcastId)) {
            Logger.i("open podcast of notice: %s", podcastId);
            PodcastActivity.start(this, podcastId, intent.getStringExtra("podcast_id_tag"));
        }
    }

    private void loadChannels() {
        // fromCallable routes an exception from getChannels to the error callback. subscribeOn
        // runs the repository on the IO scheduler, and observeOn brings the result back to the
        // main thread for the views.
        addSubscription(Observable.fromCallable(() -> ChannelsRepository.getInstance().getChannels())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChannels, e -> {
                    Logger.e("load channels failed: %s", e);
                    showMessage(ApiClient.getErrorMessage(e));
                    // An empty list still goes through showChannels, so old rows are cleared and
                    // the empty hint shows.
                    showChannels(new ArrayList<Podcast>());
                }));
    }

    private void showChannels(List<Podcast> channels) {
        adapter.setPodcasts(channels);
        // The hint follows the list that was passed in, which is the one the adapter now holds.
        binding.tvChannelsEmpty.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        // Reapplied so an orientation setting changed elsewhere takes effect on this open screen.
        OrientationUtils.applyScreenOrientation(this);
    }

    /**
     * Rows of podcasts (logo and title, layout channels_item_layout); a tap goes to the listener.
     * CategoryActivity uses it too.
     */
    static class PodcastRowAdapter extends RecyclerView.Adapter<PodcastRowAdapter.Holder> {

        interface OnPodcastClickListener {
            void onPodcastClick(Podcast podcast);
        }

        /**
         * The adapter's own copy; setPodcasts replaces its contents on each call.
         */
        private final List<Podcast> podcasts = new ArrayList<>();
        private final OnPodcastClickListener listener;

        PodcastRowAdapter(OnPodcastClickListener listener) {
            this.listener = listener;
        }

        void setPodcasts(List<Podcast> list) {
            podcasts.clear();
            // A null list leaves the adapter empty instead of failing.
            if (list != null) {
                podcasts.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChannelsItemLayoutBinding itemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.channels_item_layout, parent, false);
            return new Holder(itemBinding);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Podcast podcast = podcasts.get(position);
            holder.binding.tvChannelTitle.setText(podcast.getTitle());
            // The fallback icon is set explicitly so a recycled row does not keep the logo of the
            // podcast it showed before.
            if (TextUtils.isEmpty(podcast.getLogo())) {
                holder.binding.ivChannelLogo.setImageResource(R.mipmap.podcast_icon);
            } else {
                ImageLoader.load(holder.itemView.getContext(), podcast.getLogo(), holder.binding.ivChannelLogo);
            }
            // The lambda captures this row's podcast, so a tap reports the object bound here, not
            // a position.
            holder.itemView.setOnClickListener(v -> listener.onPodcastClick(podcast));
        }

        @Override
        public int getItemCount() {
            return podcasts.size();
        }

        /**
         * Static, so a holder keeps no reference to an outer activity and the adapter can be used
         * from CategoryActivity.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final ChannelsItemLayoutBinding binding;

            Holder(ChannelsItemLayoutBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
