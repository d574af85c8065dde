/*
 * Takes a category id and name from the intent extras, fetches that category's podcasts once in
 * onCreate through ApiClient, and shows them with ChannelsActivity's PodcastRowAdapter. The
 * loading indicator is shown before the request and hidden on both outcomes. The empty hint
 * appears after an empty result or a failure. A ListRefreshEvent only reapplies the screen
 * orientation.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.event.ListRefreshEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.json.PodcastList;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The podcasts of one home page category (company/categoryPodcasts); a row opens the podcast.
 */
public class CategoryActivity extends BaseActivity {

    private TextView tvEmpty;
    private ChannelsActivity.PodcastRowAdapter adapter;

    /**
     * The extra keys have to match the ones onCreate reads.
     */
    public static void start(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.applyScreenOrientation(this);
        setLayout(R.layout.activity_category);
        // A start without the name extra passes a null title.
        initTitleBar(getIntent().getStringExtra("category_name"));

        tvEmpty = findViewById(R.id.tv_category_empty);
        RecyclerView rvPodcasts = findViewById(R.id.rv_category_podcasts);
        // A tap opens PodcastActivity with the podcast's id and id_tag.
        adapter = new ChannelsActivity.PodcastRowAdapter(podcast ->
                PodcastActivity.start(this, podcast.getId(), podcast.getId_tag()));
        rvPodcasts.setLayoutManager(new LinearLayoutManager(this));
        rvPodcasts.setAdapter(adapter);

        // The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        loadPodcasts(getIntent().getStringExtra("category_id"));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar(String title) {
        getTitleBar().setDisplay(0x05);
        // The title resource is 0 because the title is set as text on the next line.
        getTitleBar().init(R.drawable.back_btn_bg, 0, 0);
        getTitleBar().setTitle(title);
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

    private void loadPodcasts(String categoryId) {
        showLoading(R.string.loading);
        addSubscription(ApiClient.getService().categoryPodcasts(categoryId)
                .compose(RxSchedulers.<PodcastList>applySchedulers())
                .subscribe(list -> {
                    hideLoading();
                    // A null podcast list is treated as empty by setPodcasts, so the hint then
                    // shows.
                    adapter.setPodcasts(list.getPodcasts());
                    tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }, e -> {
                    hideLoading();
                    Logger.e("load category %s failed: %s", categoryId, e);
                    showMessage(ApiClient.getErrorMessage(e));
                    // Only one load runs, so after a failure the list is still empty, which
                    // matches the hint.
                    tvEmpty.setVisibility(View.VISIBLE);
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        // Reapplied so an orientation setting changed elsewhere takes effect on this open screen.
        OrientationUtils.applyScreenOrientation(this);
    }
}
