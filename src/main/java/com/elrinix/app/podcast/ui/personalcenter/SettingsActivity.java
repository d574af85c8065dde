/*
 * Shows and edits the app's playback, download and account settings on one screen. onCreate binds
 * the views, reads stored preferences into fields through loadSettings, then copies them into the
 * views with refreshViews. Toggles and buttons write each change straight back to PreferenceUtils.
 * Other screens open for notifications, cellular use, seek step, storage and licenses, and a
 * SettingsEvent received meanwhile makes onResume reload and redraw. A login broadcast closes the
 * screen, and the logout button clears local user data before handing over to AuthManager. The
 * receiver and the EventBus registration made in onCreate are both released in onDestroy.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pb.app.macmillan.R;
import com.orhanobut.logger.Logger;
import com.elrinix.app.podcast.account.AuthManager;
import com.elrinix.app.podcast.event.ListRefreshEvent;
import com.elrinix.app.podcast.event.SettingsEvent;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.LogoutActivity;
import com.elrinix.app.podcast.ui.home.PreLoginActivity;
import com.elrinix.app.podcast.ui.license.LicenseActivity;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.StorageUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity {

    /**
     * Filled in refreshViews from R.array.seekby_values; its order must match
     * R.array.seekby_entries, because the index matched here picks the label shown.
     */
    private int[] seekbyValues;

    @BindView(R.id.notice_divider)
    View noticeDivider;

    @BindView(R.id.lm_private_notice)
    ListItemMenu lmPrivateNotice;

    @BindView(R.id.lm_license_credits)
    ListItemMenu lmLicense;

    @BindView(R.id.toggle_btn_allow_rotation) ToggleButton allowScreenRotation;
    @BindView(R.id.tv_app_version) TextView tvVersion;
    @BindView(R.id.tv_account) TextView tvAccount;
    @BindView(R.id.bt_signup_or_logout) Button btLogout;

    @BindView(R.id.if_delete_played_btn) ToggleButton tbIfDelPlayedEpisode;

    @BindView(R.id.count_unplayed) TextView tvUnplayedCount;
    @BindView(R.id.incre_unplayed_count_btn) ImageButton addUnplayed;
    @BindView(R.id.reduce_unplayed_count_btn) ImageButton reduceUnplayed;

    @BindView(R.id.tb_auto_play_next_episode) ToggleButton lmAutoPlay;

    @BindView(R.id.lmSeekstep)
    ListItemMenu lmSeekstep;

    @BindView(R.id.lmStorageLocation) ListItemMenu lmStorageLocation;
    @BindView(R.id.line_storage) View lineStorage;

    @BindView(R.id.ll_allow_rotation)
    LinearLayout llAllowRotation;

    @BindView(R.id.line_allow_rotation)
    View lineAllowRotation;

    String accountName;
    private int storageLocation;
    private boolean autoDownloadNewEpisodes;
    private boolean autoPlayNext;
    private boolean internalAvailable;
    private boolean externalAvailable;
    private boolean allowRotation;

    private boolean deletePlayedEpisode;
    private int keepUnplayedCount;

    /**
     * Set by any SettingsEvent and never cleared in this class, so after the first event every
     * later onResume reloads and redraws.
     */
    private boolean settingsChanged = false;
    private int seekStep;

    /**
     * Reads every setting into fields without touching views, so refreshViews must run after it.
     * Defaults apply when a key is unset: autoplay on, auto-download on, rotation off, delete
     * played on, and a keep count of 3.
     */
    private void loadSettings(){
        accountName = PreferenceUtils.getUserName();
        autoPlayNext = PreferenceUtils.getBoolean(this, "autoplay_next_settings_key", true);//default true
        seekStep = PreferenceUtils.getSkbValue(this);
        autoDownloadNewEpisodes = PreferenceUtils.getBoolean(this, "auto_download_new_episodes", true);//default true
        allowRotation = PreferenceUtils.getBoolean(this, "allow_screen_rotation", false);

        // Also records which storage roots are writable, which refreshViews uses for the location
        // label.
        loadStoragePaths();
        deletePlayedEpisode = PreferenceUtils.getBoolean(this, "if_del_played_episode", true);
        keepUnplayedCount = PreferenceUtils.getInt(this, "keep_unplayed_count_key", 3);//default 3


        Logger.d("curAutoplay = %b", autoPlayNext);
        Logger.d("curSeekby = %d", seekStep);
        Logger.d("allowAutoDownload = %b", autoDownloadNewEpisodes);
        Logger.d("allowRotation = %b", allowRotation);
    }

    /**
     * Filled with keepUnplayedCount, e.g. 3 gives "Keep 3 Auto-downloads".
     */
    private String keepUnplayedFormat = "Keep %d Auto-downloads";
    /**
     * Pushes the loaded fields into the views. The setChecked calls here fire the toggles' checked
     * listeners, and the handlers that test isPressed ignore them.
     */
    private void refreshViews(){
        tvAccount.setText(accountName);
        allowScreenRotation.setChecked(allowRotation);
        lmAutoPlay.setChecked(autoPlayNext);




        // Values above 1 show the actual download path. Otherwise 0, or any value while internal
        // storage is unwritable, shows "Internal". Example: location 1 with a writable internal
        // root shows "SD card", and with an unwritable one shows "Internal".
        if(storageLocation>1){
            String selectedPath = StorageUtils.getDownloadStoragePath();
            Logger.d("download path = %s",selectedPath);
            lmStorageLocation.setMenuInfo(selectedPath);
        }else{
            lmStorageLocation.setMenuInfo(storageLocation==0||!internalAvailable?"Internal": "SD card");
        }

        Resources res = getResources();
        res.getStringArray(R.array.seekby_entries);
        seekbyValues = res.getIntArray(R.array.seekby_values);
        // Read again rather than taken from the field, so the label follows the stored value even
        // when loadSettings has not rerun.
        seekStep = PreferenceUtils.getSkbValue(this);
        // keeps the previous index when the stored step is not among the values
        for (int i = 0; i < seekbyValues.length; i++) {
            if (seekStep == seekbyValues[i]) {
                seekStepIndex = i;
                break;
            }
        }
        final String[] seekbyEntries = res.getStringArray(R.array.seekby_entries);
        // seekStepIndex starts at 0, so a stored step with no match on the first load shows the
        // first entry. The entries array must be at least as long as the values array.
        lmSeekstep.setMenuInfo(seekbyEntries[seekStepIndex]);



        // Fixed text, giving "v 1.0.6 (build 106)".
        final StringBuilder versionDisplay = new StringBuilder().append("v ").append("1.0.6").append(" (build ").append(106).append("").append(")");

        tbIfDelPlayedEpisode.setChecked(deletePlayedEpisode);
        tvUnplayedCount.setText(String.format(keepUnplayedFormat, keepUnplayedCount));

        tvVersion.setText(versionDisplay.toString());
    }


    /**
     * Closes this screen as soon as the login broadcast arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("in SettingsActivity page, receive login broadcast.");
            SettingsActivity.this.finish();
        }
    };
    /**
     * Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
     * registered, so the two calls must stay matched.
     */
    private void registerLoginReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrinix.login.broadcast");
        registerReceiver(loginReceiver, filter);
    }


    /**
     * Steps the kept count by one, saves it and updates the label. Decreasing stops at zero: from
     * 0 the method returns before saving, so the count and label stay at 0. From 3 it saves 2 and
     * shows "Keep 2 Auto-downloads".
     */
    private void changeUnplayedCount(boolean isIncrease){
        if(isIncrease){
            if(keepUnplayedCount+1>Integer.MAX_VALUE) return;
            keepUnplayedCount = keepUnplayedCount+1;

        }else{
            if(keepUnplayedCount-1<0) return;
            keepUnplayedCount = keepUnplayedCount-1;
        }

        PreferenceUtils.putInt(this, "keep_unplayed_count_key", keepUnplayedCount);
        tvUnplayedCount.setText(String.format(keepUnplayedFormat, keepUnplayedCount));

    }


    /**
     * On click, local login state and user data are cleared before AuthManager.logout. The logout
     * page appears only while its flag is set, and the flag is cleared after showing it, so later
     * logouts open PreLoginActivity.
     */
    private void setupLogout(){
        btLogout.setText(R.string.logout);
        btLogout.setOnClickListener(v -> {
            clearLoginState();//clear login state
            PreferenceUtils.clearUserData(this);

            AuthManager.logout(this);

            if(PreferenceUtils.isShowLogoutPage()){
                LogoutActivity.Companion.launch(this);
                PreferenceUtils.setShowLogoutPage(false);
            }else {
                Intent toPreLoginIntent = new Intent(this, PreLoginActivity.class);
                startActivity(toPreLoginIntent);
            }

        });
    }


    /**
     * Reads the chosen location index and checks whether the internal and external roots can be
     * written. onActivityResult does not call this again, so availability stays as measured at the
     * last loadSettings.
     */
    private void loadStoragePaths() {
        storageLocation = PreferenceUtils.getStorageLocation();
        String internalSdPath = StorageUtils.getInternalSdCardDir();
        String externalSdPath = StorageUtils.getExternalSdCardDir();

        Logger.d("===internalSdPath== %s", internalSdPath);
        Logger.d("===externalSdPath== %s", externalSdPath);

        internalAvailable = StorageUtils.isDirWritable(internalSdPath);
        externalAvailable = StorageUtils.isDirWritable(externalSdPath);
        Logger.d("===internalAvailable== %b", internalAvailable);
        Logger.d("===externalAvailable== %b", externalAvailable);
    }

    private void setupTitleBar(){
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.settings);
        // The back button closes the screen and then calls releaseResources; the right button does
        // nothing.
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                SettingsActivity.this.finish();
                releaseResources();
            }
            @Override
            public void onRightBtnClick(View v) {
            }
        });
    }


    private void setupDeleteListener(){

        // Attached after ButterKnife.bind and without an isPressed test. It therefore also saves
        // on later setChecked calls from refreshViews in onResume or onActivityResult, which write
        // back the value just loaded.
        tbIfDelPlayedEpisode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            deletePlayedEpisode = isChecked;
            PreferenceUtils.putBoolean(this, "if_del_played_episode", deletePlayedEpisode);
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views are bound before setupTitleBar and refreshViews touch them, and
        // loadSettings fills the fields that refreshViews reads.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_settings_new);
        ButterKnife.bind(this);

        setupTitleBar();
        loadSettings();
        refreshViews();
        setupDeleteListener();
        setupLogout();

        registerLoginReceiver();

        // Needed for both @Subscribe handlers below; undone in onDestroy.
        EventBus.getDefault().register(this);


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            //hide the rotation option from Android 7.1 on
            llAllowRotation.setVisibility(View.GONE);
            lineAllowRotation.setVisibility(View.GONE);
        }

        //storage location can't be changed
        lmStorageLocation.setVisibility(View.GONE);
        lineStorage.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {


        // Both unregistrations come before super.onDestroy, so that no event or login broadcast is
        // delivered to the finished screen after this point.
        EventBus.getDefault().unregister(this);

        unregisterReceiver(loginReceiver);

        super.onDestroy();

    }


    /**
     * Only marks the settings as changed; the reload happens in onResume when the screen comes
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsEvent settingsEvent){
        Logger.d("onEventMainThread：in settings");
        settingsChanged = true;
    }

    @OnClick(R.id.lmNewEpisodesNotification) public void onNewNotification(View v){
        NotificationSettingsActivity.start(this);
    }


    @OnClick(R.id.lm_private_notice)
    public void onPrivateNotice(View v) {
        // Opens the privacy notice URL in an app that handles ACTION_VIEW. If the string resource
        // is empty, the click has no effect.
        final String url = getString(R.string.privacy_notice);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Also receives the event this screen posts from allRotation, so the new rotation setting is
     * applied here as well as in any other subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent e) {
        Logger.d("ScreenRotationEvent");
        //set screen rotation
        OrientationUtils.applyScreenOrientation(this);
    }

    /**
     * isPressed filters out changes made by setChecked in refreshViews, so only a user tap saves
     * the setting and posts ListRefreshEvent.
     */
    @OnCheckedChanged(R.id.toggle_btn_allow_rotation) public void allRotation(CompoundButton buttonView, boolean isChecked){
        if(!buttonView.isPressed()){
            return;
        }
        PreferenceUtils.putBoolean(this, "allow_screen_rotation", isChecked);
        EventBus.getDefault().post(new ListRefreshEvent(isChecked));
    }

    @OnClick(R.id.incre_unplayed_count_btn) public void addUnplayed(View view){
        changeUnplayedCount(true);
    }

    @OnClick(R.id.reduce_unplayed_count_btn) public void decUnplayed(View view){
        changeUnplayedCount(false);
    }

    /**
     * Same isPressed guard as the rotation toggle: only a user tap saves the choice.
     */
    @OnCheckedChanged(R.id.if_delete_played_btn) public void ifDeletePlayedEpisode(CompoundButton buttonView, boolean isChecked){
        if(!buttonView.isPressed()){
            return;
        }
        deletePlayedEpisode = isChecked;
        PreferenceUtils.putBoolean(this, "if_del_played_episode", deletePlayedEpisode);
    }

    @OnClick(R.id.lm_license_credits) public void licenseAndCredits(View view){
        LicenseActivity.Companion.start(this);
    }

    @OnCheckedChanged(R.id.tb_auto_play_next_episode) public void lmAutoPlay(CompoundButton buttonView, boolean isChecked){
        if(!buttonView.isPressed()){
            return;
        }
        autoPlayNext = isChecked;
        PreferenceUtils.putBoolean(this, "autoplay_next_settings_key", autoPlayNext);
    }



    @OnClick(R.id.lmCellularControl) public void lmCellularControl(View view){
        CellularControlSettingsActivity.start(this);
    }




    /**
     * Index of the current step in the seek arrays; set in refreshViews and handed to
     * ChooseSettingsItemActivity along with the entries array.
     */
    private int seekStepIndex;
    @OnClick(R.id.lmSeekstep) public void lmSeekstep(View view){
        // The new choice is not read back here. The label only updates when onResume reloads after
        // a SettingsEvent.
        ChooseSettingsItemActivity.start(this, R.array.seekby_entries, seekStepIndex, getString(R.string.seek_by), 0);
    }

    @OnClick(R.id.lmStorageLocation) public void lmStorageLocation(View view){
        // 500 is the request code that onActivityResult checks for.
        SelectStorageActivity.start(this, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //select storage dialog
        if (500 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("REQUEST_STORAGE==");
                // Only the location index is reread. Storage availability keeps the values from
                // the last loadStoragePaths.
                storageLocation = PreferenceUtils.getStorageLocation();
                refreshViews();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //reload once a settings event has arrived
        if(settingsChanged){
            loadSettings();
            refreshViews();
        }
    }

}
