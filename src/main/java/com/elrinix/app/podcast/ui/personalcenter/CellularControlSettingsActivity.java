/*
 * Lets the user allow or forbid downloads and streaming over cellular data with two toggles,
 * backed by the preferences "allow_cellular" and "allow_cellular_stream". onCreate reads both
 * values, sets the toggles, and then attaches listeners that write each change straight back to
 * preferences, so nothing needs saving on exit.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.widget.TitleBar;

public class CellularControlSettingsActivity extends BaseActivity {
    /**
     * Copies of the stored flags, used only to set the toggles' initial state; later toggle
     * changes do not update them.
     */
    private boolean allowCellular = false;
    private boolean allowCellularStream = false;

    @BindView(R.id.toggle_cellular_download)
    ToggleButton tbCellDownload;
    @BindView(R.id.toggle_cellular_stream)
    ToggleButton tbCellStream;

    public static void start(Context context){
        Intent intent = new Intent(context, CellularControlSettingsActivity.class);
        context.startActivity(intent);
    }


    /**
     * A missing key reads as false, so cellular use stays off until the user turns it on.
     */
    private void loadSettings(){
        allowCellular = PreferenceUtils.getBoolean(this, "allow_cellular", false);
        allowCellularStream = PreferenceUtils.getBoolean(this, "allow_cellular_stream", false);
        com.orhanobut.logger.Logger.e("allowCellular = " + allowCellular);
        com.orhanobut.logger.Logger.e("allowCellularStream = " + allowCellularStream);
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.cellular_settings);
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

    private void bindListeners(){
        // Each change is stored at once, so leaving the screen by any route keeps the last state.
        tbCellDownload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            com.orhanobut.logger.Logger.e("allowCellularSpinner = " + isChecked);
            PreferenceUtils.putBoolean(CellularControlSettingsActivity.this, "allow_cellular", isChecked);
        });

        tbCellStream.setOnCheckedChangeListener((buttonView, isChecked) -> {
            com.orhanobut.logger.Logger.e("allowCellularStreamingSpinner = " + isChecked);
            PreferenceUtils.putBoolean(CellularControlSettingsActivity.this, "allow_cellular_stream", isChecked);
        });
    }

    private void restoreToggles(){
        tbCellDownload.setChecked(allowCellular);
        tbCellStream.setChecked(allowCellularStream);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_cellular_control_settings);

        ButterKnife.bind(this);
        initTitleBar();

        // Order matters: the toggles are set before any listener exists, so restoring the stored
        // values does not write them back to preferences.
        loadSettings();
        restoreToggles();
        bindListeners();
    }
}
