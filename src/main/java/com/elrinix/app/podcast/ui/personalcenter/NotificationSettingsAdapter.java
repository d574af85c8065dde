package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.model.Podcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per podcast: its title and a switch for its new-episode notifications. The switch is
 * tagged with the podcast id and reports to the listener given by the screen; a podcast without a
 * state shows as on.
 */
public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final CompoundButton.OnCheckedChangeListener listener;
    private List<Podcast> podcasts = new ArrayList<>();
    private Map<String, Boolean> switchStates = new HashMap<>();

    public NotificationSettingsAdapter(Context context, CompoundButton.OnCheckedChangeListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setSwitchStates(Map<String, Boolean> switchStates) {
        this.switchStates = switchStates != null ? switchStates : new HashMap<>();
    }

    public void setPodcasts(List<Podcast> podcasts) {
        this.podcasts = podcasts != null ? podcasts : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Records the state of one podcast's switch (the switch itself already shows it).
     */
    public void setChecked(String podcastId, boolean checked) {
        switchStates.put(podcastId, checked);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_settings_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Podcast podcast = podcasts.get(position);
        holder.tvTitle.setText(podcast.getTitle());
        // the listener is removed while the recycled switch takes this row's state
        holder.swNotification.setOnCheckedChangeListener(null);
        holder.swNotification.setTag(podcast.getId());
        Boolean checked = switchStates.get(podcast.getId());
        holder.swNotification.setChecked(checked == null || checked);
        holder.swNotification.setOnCheckedChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        return podcasts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final Switch swNotification;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_podcast_title);
            swNotification = itemView.findViewById(R.id.sw_notification);
        }
    }
}
