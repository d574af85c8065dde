/*
 * Builds the top pager of the audio player in code: a full-size logo page and a centred text page.
 * The adapter keeps references to the info page's text views while that page exists, so setEpisode
 * can change its text in place. bindInfo writes only to views that exist, which lets setEpisode
 * run before or after the page is built.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.ImageLoader;

/**
 * The two pages at the top of the audio player: page 0 shows the podcast logo, page 1 the episode
 * title and the podcast title.
 */
public class APlayerTopPagerAdapter extends PagerAdapter {

    private final Context context;
    private Episode episode;
    /**
     * Fixed for the adapter's lifetime; only the episode can change.
     */
    private final Podcast podcast;
    /**
     * Null while page 1 is not instantiated; bindInfo skips null views, so an episode set then is
     * shown when createInfoPage binds.
     */
    private TextView tvEpisodeTitle;
    private TextView tvPodcastTitle;

    public APlayerTopPagerAdapter(Context context, Episode episode, Podcast podcast) {
        this.context = context;
        this.episode = episode;
        this.podcast = podcast;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's own view serves as its key object, as returned from instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = position == 0 ? createLogoPage() : createInfoPage();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the references stops setEpisode from writing into a page that has been removed
        // from the pager.
        if (position == 1) {
            tvEpisodeTitle = null;
            tvPodcastTitle = null;
        }
    }

    /**
     * Shows another episode on the info page.
     */
    public void setEpisode(Episode episode) {
        this.episode = episode;
        bindInfo();
    }

    private View createLogoPage() {
        ImageView logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (podcast != null) {
            ImageLoader.load(context, podcast.getLogo(), logo);
        }
        return logo;
    }

    private View createInfoPage() {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels; at density 2.0 that is 48 px, and the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, padding);

        tvEpisodeTitle = new TextView(context);
        tvEpisodeTitle.setGravity(Gravity.CENTER);
        tvEpisodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvEpisodeTitle.setTextColor(Color.WHITE);
        page.addView(tvEpisodeTitle);

        tvPodcastTitle = new TextView(context);
        tvPodcastTitle.setGravity(Gravity.CENTER);
        tvPodcastTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // ARGB with alpha 0xCC, white at about 80 % opacity, dimmer than the episode title.
        tvPodcastTitle.setTextColor(0xCCFFFFFF);
        page.addView(tvPodcastTitle);

        // Binds right away so a rebuilt page shows the episode currently held.
        bindInfo();
        return page;
    }

    private void bindInfo() {
        if (tvEpisodeTitle != null) {
            tvEpisodeTitle.setText(episode != null ? episode.getTitle() : "");
        }
        if (tvPodcastTitle != null) {
            tvPodcastTitle.setText(podcast != null ? podcast.getTitle() : "");
        }
    }
}
