package com.elrinix.app.podcast.ui.player;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlaybackController;

/**
 * Holds the views of R.layout.player_speed_dialog: one choice per entry of
 * PlaybackController.speeds, labelled with the matching speedLabels entry. A tap sends that speed
 * to the player and marks it.
 */
public class SpeedDialogHolder {

    private final TextView[] options;

    public SpeedDialogHolder(Context context, View dialogView) {
        LinearLayout container = dialogView.findViewById(R.id.speed_dialog_options);
        float[] speeds = PlaybackController.speeds;
        options = new TextView[speeds.length];
        for (int i = 0; i < speeds.length; i++) {
            final float speed = speeds[i];
            TextView option = new TextView(context);
            option.setText(PlaybackController.speedLabels[i]);
            option.setGravity(Gravity.CENTER);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            option.setOnClickListener(v -> {
                AudioPlayerService.sendSpeed(speed);
                setSpeed(speed);
            });
            container.addView(option, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            options[i] = option;
        }
    }

    /**
     * Marks the choice whose speed equals speed (within 0.001) and unmarks the others.
     */
    public void setSpeed(float speed) {
        float[] speeds = PlaybackController.speeds;
        for (int i = 0; i < options.length; i++) {
            boolean current = Math.abs(speeds[i] - speed) < 0.001;
            options[i].setTextColor(current ? 0xFFE53935 : 0xFF333333);
            options[i].setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
