/*
 * Home page list backed by HomeViewModel's LiveData; the activity only observes it and redraws. A
 * new items value replaces the adapter list and asks for new-episode counts. Loading and
 * updatedIndex values trigger full or single-row redraws. Error messages become messages, and the
 * loading indicator drives the progress bar. The adapter copies the list but shares the
 * HomePageItem objects, so in-place changes by the model or by onFollowChanged show after a notify
 * call. The activity stays registered with EventBus from onCreate to onDestroy.
 */
package com.elrinix.app.podcast.ui.newhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.ActivityHomePageBinding;
import com.elrinix.app.podcast.databinding.HomePageCategoryItemBinding;
import com.elrinix.app.podcast.databinding.HomePagePodcastItemBinding;
import com.elrinix.app.podcast.event.FollowChangedEvent;
import com.elrinix.app.podcast.event.ListRefreshEvent;
import com.elrinix.app.podcast.model.Category;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.CategoryActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page of HomeViewModel: category headers (open the category) and podcasts (open the
 * podcast; a follow button and the count of new episodes).
 */
public class HomePageActivity extends BaseActivity {

    private ActivityHomePageBinding binding;
    private HomeViewModel viewModel;
    private HomePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.applyScreenOrientation(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_page);
        initBaseViews();
        initTitleBar();

        adapter = new HomePageAdapter();
        binding.rvHomePage.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHomePage.setAdapter(adapter);

        // ViewModelProviders returns the same model across a recreation, so these observers may
        // attach to LiveData that already holds values. Those values are delivered once the
        // activity is started.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // Each items value replaces the rows first, so the count refresh then works on the list
        // being shown.
        viewModel.getItems().observe(this, items -> {
            adapter.setItems(items);
            refreshNewEpisodeCounts();
        });
        // updateNewEpisodeCounts changes the items in place and flips loading to tell
        viewModel.getLoading().observe(this, flag -> adapter.notifyDataSetChanged());
        viewModel.getUpdatedIndex().observe(this, index -> {
            // A stale index, for example 5 when only 3 rows are listed, is ignored instead of
            // reaching notifyItemChanged.
            if (index != null && index >= 0 && index < adapter.getItemCount()) {
                adapter.notifyItemChanged(index);
            }
        });
        viewModel.getErrorMessage().observe(this, message -> {
            // Null or empty messages are skipped, so clearing the error shows nothing.
            if (!TextUtils.isEmpty(message)) {
                showMessage(message);
            }
        });
        viewModel.getLoadingIndicator().observe(this, loading ->
                binding.pbHomeLoading.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));

        EventBus.getDefault().register(this);
        // a recreated screen keeps the model and its list
        if (viewModel.getItems().getValue() == null) {
            // The first load also sets the loading flag that refreshNewEpisodeCounts waits for.
            viewModel.loadHomePage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are recomputed each time the screen returns to the foreground. Before
        // loadHomePage has set the loading flag, the call does nothing.
        refreshNewEpisodeCounts();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.browse_home_page);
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

    private void refreshNewEpisodeCounts() {
        // updateNewEpisodeCounts needs the loading flag that loadHomePage sets
        if (viewModel.getLoading().getValue() != null) {
            viewModel.updateNewEpisodeCounts();
        }
    }

    private void toggleFollow(Podcast podcast) {
        // the model flips is_follow of the listed rows, then tells the server
        viewModel.toggleFollow(podcast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        // This event only reapplies the screen orientation; the list is not reloaded.
        OrientationUtils.applyScreenOrientation(this);
    }

    /**
     * Takes the follow state of the changed podcast into its rows and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        Podcast changed = event.getPodcast();
        List<HomePageItem> items = viewModel.getItems().getValue();
        // Every podcast row with the changed id is updated, so one podcast listed under several
        // categories stays consistent.
        if (changed != null && changed.getId() != null && items != null) {
            for (HomePageItem item : items) {
                if (item.getType() == 1 && item.getPodcast() != null
                        && changed.getId().equals(item.getPodcast().getId())) {
                    item.getPodcast().setIs_follow(changed.getIs_follow());
                }
            }
        }
        // The redraw runs even when no row matched or the event had no podcast.
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 0: category header (home_page_category_item); type 1: podcast (home_page_podcast_item).
     */
    private class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<HomePageItem> items = new ArrayList<>();

        /**
         * The items list holds the model's own HomePageItem objects, which is why in-place edits
         * show after a notify.
         */
        void setItems(List<HomePageItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The row type is the item's type as given. onCreateViewHolder gives any type other
            // than 0 the podcast layout.
            return items.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                HomePageCategoryItemBinding itemBinding = DataBindingUtil.inflate(inflater,
                        R.layout.home_page_category_item, parent, false);
                return new CategoryHolder(itemBinding);
            }
            HomePagePodcastItemBinding itemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.home_page_podcast_item, parent, false);
            return new PodcastHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomePageItem item = items.get(position);
            // The holder class follows the view type chosen in onCreateViewHolder, so it tells
            // which layout this row uses.
            if (holder instanceof CategoryHolder) {
                Category category = item.getCategory();
                ((CategoryHolder) holder).binding.tvCategoryName.setText(category.getName());
                holder.itemView.setOnClickListener(v -> CategoryActivity.start(HomePageActivity.this,
                        category.getId(), category.getName()));
                return;
            }
            HomePagePodcastItemBinding itemBinding = ((PodcastHolder) holder).binding;
            Podcast podcast = item.getPodcast();
            itemBinding.tvPodcastTitle.setText(podcast.getTitle());
            if (TextUtils.isEmpty(podcast.getLogo())) {
                itemBinding.ivPodcastLogo.setImageResource(R.mipmap.podcast_icon);
            } else {
                ImageLoader.load(HomePageActivity.this, podcast.getLogo(), itemBinding.ivPodcastLogo);
            }
            // The badge shows only for a positive count; 0 or less hides it.
            if (item.getNewCount() > 0) {
                itemBinding.tvNewCount.setText(getString(R.string.browse_new_episodes, item.getNewCount()));
                itemBinding.tvNewCount.setVisibility(View.VISIBLE);
            } else {
                itemBinding.tvNewCount.setVisibility(View.GONE);
            }
            // An is_follow of 1 shows the following text; any other value shows follow.
            itemBinding.btFollow.setText(podcast.getIs_follow() == 1
                    ? R.string.browse_following : R.string.browse_follow);
            itemBinding.btFollow.setOnClickListener(v -> toggleFollow(podcast));
            // Opening with both id and tag means PodcastActivity receives extras and, when the id
            // is set, skips its player and queue fallback.
            holder.itemView.setOnClickListener(v -> PodcastActivity.start(HomePageActivity.this,
                    podcast.getId(), podcast.getId_tag()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holders keep the generated binding, so binding a row reads its views without any lookup.
     */
    private static class CategoryHolder extends RecyclerView.ViewHolder {
        final HomePageCategoryItemBinding binding;

        CategoryHolder(HomePageCategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class PodcastHolder extends RecyclerView.ViewHolder {
        final HomePagePodcastItemBinding binding;

        PodcastHolder(HomePagePodcastItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
