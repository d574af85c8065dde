/*
 * Drives the settings screens through Robolectric. Each test starts a screen with the shared
 * AppHost, taps its views, then checks both the visible text and the raw values written to the
 * app's private preferences file. The helpers tap, text and pref turn views and stored settings
 * into plain strings or values, so assertions compare literals. Screens that start other screens
 * are followed through host.run or nextStarted, and results are handed back with result. The
 * seek-step and chooser tests register this object on the default EventBus so that onSettings
 * counts SettingsEvent posts, and they unregister at the end.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.event.SettingsEvent;
import com.elrinix.app.podcast.ui.license.LicenseActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.StorageUtils;
import com.pb.app.macmillan.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsTest extends AppTest {
    /**
     * One AppHost per test instance; it starts screens, runs the main looper and clock, and its
     * run and top calls return the activity in front.
     */
    private final AppHost host = new AppHost();
    /**
     * Changed only by onSettings, so it stays 0 in tests that never register this object on the
     * EventBus.
     */
    private int settingsEvents;

    @Subscribe
    public void onSettings(SettingsEvent e) {
        // Each SettingsEvent post adds one; for example, two chooser clicks in one test leave it
        // at 2.
        settingsEvents++;
    }

    private static Intent intent(Class<?> screen) {
        // An explicit intent built on the application context, so a screen can be started without
        // any activity already running.
        return new Intent(AppHost.app(), screen);
    }

    private static Object pref(String key) {
        // Reads the stored value itself rather than the app's default, so null means the key was
        // never written; this lets a test tell a value that is only shown from a value that was
        // saved.
        return AppHost.app().getSharedPreferences("com_elrinix_app_singlepodcast", Context.MODE_PRIVATE).getAll().get(key);
    }

    /** A tap: the view is pressed while its click runs; the looper then runs (clicks are debounced). */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        // idle() runs the tasks that are due now on the main looper without moving the clock on,
        // so delayed work posted by the click stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view and its children, joined with "|" (hidden ones too). */
    private static String text(View v) {
        // A TextView ends the recursion, so buttons and toggles, which are TextView subclasses,
        // give their own label and are not searched further.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // The instanceof check in the loop condition makes a plain non-group View give an empty
        // string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            // The separator goes only between non-empty parts. For example, children with texts
            // "Seek by", "" and "30 seconds" give "Seek by|30 seconds".
            out.append(out.length() > 0 && !t.isEmpty() ? "|" : "").append(t);
        }
        return out.toString();
    }

    /** Hands the result of a finished screen to the screen that started it, as Android does. */
    private static void result(Activity from, Activity to) {
        // The intent that started `from` tells `to` which of its pending startActivityForResult
        // requests is being answered; the code and data are whatever `from` passed to setResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void settingsShowTheAccountAndSavePressedChanges() {
        // Signed in first so the account row has a user name to show.
        AppHost.signIn();
        Activity settings = host.start(intent(SettingsActivity.class));
        assertEquals(AppHost.USER, text(settings.findViewById(R.id.tv_account)));
        assertEquals("v 1.0.6 (build 106)", text(settings.findViewById(R.id.tv_app_version)));
        CompoundButton autoplay = settings.findViewById(R.id.tb_auto_play_next_episode);
        CompoundButton deletePlayed = settings.findViewById(R.id.if_delete_played_btn);
        assertTrue(autoplay.isChecked() && deletePlayed.isChecked());
        // shown, not saved
        assertNull(pref("autoplay_next_settings_key"));
        assertNull(pref("if_del_played_episode"));

        // Each tap flips a toggle from on to off, and the new Boolean is written at once, with no
        // save step.
        tap(autoplay);
        tap(deletePlayed);
        assertEquals(false, pref("autoplay_next_settings_key"));
        assertEquals(false, pref("if_del_played_episode"));
        // the rotation row is hidden from Android 7.1 on; its toggle still saves and applies
        assertEquals(View.GONE, settings.findViewById(R.id.ll_allow_rotation).getVisibility());
        tap(settings.findViewById(R.id.toggle_btn_allow_rotation));
        assertEquals(true, pref("allow_screen_rotation"));
        // With rotation allowed, the screen requests UNSPECIFIED and leaves orientation to the
        // system.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getRequestedOrientation());

        TextView count = settings.findViewById(R.id.count_unplayed);
        assertEquals("Keep 3 Auto-downloads", count.getText().toString());
        // Four taps starting from 3: 3→2→1→0, and the fourth tap leaves it at 0, so the count
        // cannot go below zero.
        for (int i = 0; i < 4; i++) {
            tap(settings.findViewById(R.id.reduce_unplayed_count_btn));
        }
        assertEquals("Keep 0 Auto-downloads", count.getText().toString());
        assertEquals(0, pref("keep_unplayed_count_key"));
        tap(settings.findViewById(R.id.incre_unplayed_count_btn));
        assertEquals("Keep 1 Auto-downloads", count.getText().toString());
        // The increase is also saved straight away, as an Integer.
        assertEquals(1, pref("keep_unplayed_count_key"));

        assertEquals(settings.getString(R.string.settings), text(settings.findViewById(R.id.title_bar_title)));
        tap(settings.findViewById(R.id.title_bar_left));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndALoginClosesThem() {
        Activity settings = host.start(intent(SettingsActivity.class));
        // Parallel arrays: the row at index i must open the screen at the same index in screens.
        int[] rows = {R.id.lmCellularControl, R.id.lmNewEpisodesNotification, R.id.lm_license_credits};
        Class<?>[] screens = {CellularControlSettingsActivity.class, NotificationSettingsActivity.class, LicenseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            // Checked right after each tap, so each row is matched against its own screen before
            // the next row is tapped.
            nextStarted(screens[i]);
        }
        tap(settings.findViewById(R.id.lm_private_notice));
        // The privacy notice is opened by a VIEW intent rather than a screen of the app; its data
        // comes from the privacy_notice string resource.
        Intent notice = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertEquals(settings.getString(R.string.privacy_notice), notice.getDataString());

        // setPackage limits the broadcast to this app's receivers; host.run(0) then runs the
        // receiver's work, after which the settings screen is destroyed.
        AppHost.app().sendBroadcast(new Intent(PbConf.LOGIN_BROADCAST).setPackage(AppHost.app().getPackageName()));
        host.run(0);
        assertTrue(settings.isDestroyed());
    }

    @Test
    public void aSeekStepChosenShowsWhenSettingsResume() {
        // Registered before the screen starts, so every event posted by the chooser is counted.
        EventBus.getDefault().register(this);
        Activity settings = host.start(intent(SettingsActivity.class));
        View seekRow = settings.findViewById(R.id.lmSeekstep);
        // The row shows its label and the current choice; 30 seconds is the value before anything
        // is chosen.
        assertEquals("Seek by|30 seconds", text(seekRow));
        tap(seekRow);
        // The pause here, and the resume further down, are called by hand; the row's label is only
        // refreshed by the resume, as the later assertion shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        Activity choose = host.run(0);
        assertTrue(choose instanceof ChooseSettingsItemActivity);
        assertEquals("Seek by", text(choose.findViewById(R.id.title_bar_title)));
        ListView list = choose.findViewById(R.id.lv_menu_items);
        assertEquals("10 seconds|15 seconds|30 seconds|60 seconds", text(list));
        // Row 2 ("30 seconds") carries the checked icon, matching the current setting.
        assertEquals(R.mipmap.iv_sleep_checked, checked(list, 2));

        shadowOf(list).performItemClick(0);
        // The choice "10 seconds" is stored as 10000, and the tick moves to row 0 in the same list
        // without reopening it.
        assertEquals(10000, PreferenceUtils.getSkbValue(choose));
        assertEquals(R.mipmap.iv_sleep_checked, checked(list, 0));
        assertEquals(1, settingsEvents);

        choose.findViewById(R.id.title_bar_left).performClick();
        // The title bar's back button finishes the chooser and brings the same settings instance
        // back to the front.
        assertSame(settings, host.run(0));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals("Seek by|10 seconds", text(seekRow));
        EventBus.getDefault().unregister(this);
    }

    private static Object checked(ListView list, int row) {
        // The chooser's adapter rows are maps; their "checked" entry holds the icon resource id
        // for the chosen row.
        return ((Map<?, ?>) list.getItemAtPosition(row)).get("checked");
    }

    @Test
    public void theChooserSavesEachTypeAndNeedsItsExtras() {
        EventBus.getDefault().register(this);
        // The type extra decides which setting is saved: type 1 stores the clicked index under
        // "autoplay_next_settings", so a click on row 3 stores 3.
        host.start(intent(ChooseSettingsItemActivity.class).putExtra("array_id", R.array.sleep_timer)
                .putExtra("cur_checked_index", 1).putExtra("title", "Autoplay").putExtra("type", 1));
        shadowOf((ListView) host.top().findViewById(R.id.lv_menu_items)).performItemClick(3);
        assertEquals(3, pref("autoplay_next_settings"));
        // Type 2 opens without a title or current index and stores the clicked index as the
        // storage location, whichever array is shown.
        host.start(intent(ChooseSettingsItemActivity.class).putExtra("array_id", R.array.seekby_entries).putExtra("type", 2));
        shadowOf((ListView) host.top().findViewById(R.id.lv_menu_items)).performItemClick(1);
        assertEquals(1, PreferenceUtils.getStorageLocation());
        // One event per chooser click, so the two clicks give 2.
        assertEquals(2, settingsEvents);
        EventBus.getDefault().unregister(this);

        // A type of 0 without an array id makes the screen fail while starting, and the exception
        // comes out of host.start.
        RuntimeException e = assertThrows(RuntimeException.class, () -> host.start(intent(ChooseSettingsItemActivity.class).putExtra("type", 0)));
        assertTrue(String.valueOf(e.getMessage()).contains("Must with invalid parameter"));
    }

    @Test
    public void cellularTogglesGateDownloadsAndStreaming() {
        // A connected mobile network as the active network, so the cellular rules in AppUtils
        // apply.
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity cellular = host.start(intent(CellularControlSettingsActivity.class));
        CompoundButton download = cellular.findViewById(R.id.toggle_cellular_download);
        CompoundButton stream = cellular.findViewById(R.id.toggle_cellular_stream);
        // Both toggles start off, and with them off AppUtils allows neither downloads nor
        // streaming on cellular.
        assertFalse(download.isChecked() || stream.isChecked());
        assertFalse(AppUtils.isDownloadAllowed(cellular) || AppUtils.isStreamingAllowed(cellular));

        // Each toggle governs one permission only: allowing downloads leaves streaming refused
        // until its own toggle is tapped.
        tap(download);
        assertTrue(AppUtils.isDownloadAllowed(cellular));
        assertFalse(AppUtils.isStreamingAllowed(cellular));
        tap(stream);
        assertTrue(AppUtils.isStreamingAllowed(cellular));

        // A fresh screen reads the saved values back, so both toggles open checked.
        cellular = host.start(intent(CellularControlSettingsActivity.class));
        assertTrue(((CompoundButton) cellular.findViewById(R.id.toggle_cellular_download)).isChecked());
        assertTrue(((CompoundButton) cellular.findViewById(R.id.toggle_cellular_stream)).isChecked());
    }

    @Test
    public void notificationSwitchesFollowTheStoredPodcasts() throws Exception {
        AppHost.signIn();
        Activity empty = host.start(intent(NotificationSettingsActivity.class));
        // host.run(0) lets the screen finish loading its list before the empty hint is read.
        host.run(0);
        assertEquals("No podcasts available for " + AppHost.USER, text(empty.findViewById(R.id.tv_empty_hint)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_hint).getVisibility());

        new PodcastManager().fetchPodcast("p1", null);
        new PodcastManager().fetchPodcast("p2", null);
        // p1's switch is stored off before the screen opens; p2 has no stored value.
        PreferenceUtils.putBoolean(AppHost.app(), "new_episode_notification_switch_p1", false);
        Activity screen = host.start(intent(NotificationSettingsActivity.class));
        host.run(0);
        RecyclerView list = screen.findViewById(R.id.rv_channel_list);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty_hint).getVisibility());
        assertEquals("Market Watch|Morning Briefing", text(list));
        // Rows are ordered by title, so row 0 is p2 (no key, shown on) and row 1 is p1 (stored
        // off).
        assertEquals("true|false", switches(list));

        // Row 0 is p2, so tapping its switch writes false under p2's key.
        tap(list.getChildAt(0).findViewById(R.id.sw_notification));
        assertEquals(false, pref("new_episode_notification_switch_p2"));
        // "All on" writes true for every stored podcast, p1 included; host.run(0) lets the rows
        // redraw before they are read.
        tap(screen.findViewById(R.id.tv_all_on));
        host.run(0);
        assertEquals("true|true", switches(list));
        assertEquals(true, pref("new_episode_notification_switch_p1"));
        tap(screen.findViewById(R.id.tv_all_off));
        host.run(0);
        assertEquals("false|false", switches(list));
        assertEquals(false, pref("new_episode_notification_switch_p2"));
    }

    /**
     * Reads only the rows currently attached to the RecyclerView, in on-screen order, joined with
     * "|".
     */
    private static String switches(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.valueOf(((CompoundButton) list.getChildAt(i).findViewById(R.id.sw_notification)).isChecked()));
        }
        return String.join("|", out);
    }

    @Test
    public void aCustomFolderPickedInTheBrowserBecomesTheStorageLocation() {
        File root = Environment.getExternalStorageDirectory();
        File podcasts = new File(root, "Podcasts");
        // A visible folder, a dot-named folder and "cacherc" are created under the root, so the
        // browser's filtering can be checked against all three.
        assertTrue(podcasts.mkdirs() && new File(root, ".hidden").mkdirs() && new File(root, "cacherc").mkdirs());
        Activity settings = host.start(intent(SettingsActivity.class));
        View storageRow = settings.findViewById(R.id.lmStorageLocation);
        // The storage row is GONE, yet performClick on it still opens the chooser, which the test
        // relies on.
        assertEquals(View.GONE, storageRow.getVisibility());
        assertEquals("Storage location|Internal", text(storageRow));

        storageRow.performClick();
        // Started for a result with request code 500; the later result call matches on that
        // request.
        assertEquals(500, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        Activity select = host.run(0);
        assertTrue(select instanceof SelectStorageActivity);
        assertTrue(((CompoundButton) select.findViewById(R.id.rb_internal)).isChecked());
        // no SD card here
        assertEquals(View.GONE, select.findViewById(R.id.rb_sd_card).getVisibility());
        // Choosing the custom folder option opens the folder browser instead of saving a value.
        select.findViewById(R.id.rb_custom_folder).performClick();
        Activity browser = host.run(0);
        assertTrue(browser instanceof FileBrowserActivity);
        ListView folders = browser.findViewById(R.id.lv_files_list);
        TextView selected = browser.findViewById(R.id.tv_selected_folder);
        assertEquals(root.getAbsolutePath(), selected.getText().toString());
        // Entry 0 is the ".." parent link and folders start at 1, hence the 1 + indexOf offsets
        // below.
        assertEquals("..", ((File) folders.getItemAtPosition(0)).getName());
        List<String> names = new ArrayList<>();
        for (int i = 1; i < folders.getCount(); i++) {
            names.add(((File) folders.getItemAtPosition(i)).getName());
        }
        // names.toString() is the failure message, so a failing run shows the listed folders.
        assertTrue(names.toString(), names.contains("Podcasts") && !names.contains(".hidden") && !names.contains("cacherc"));

        // Clicking a folder makes it the selected one, and clicking ".." goes back up to the root.
        shadowOf(folders).performItemClick(1 + names.indexOf("Podcasts"));
        assertEquals(podcasts.getAbsolutePath(), selected.getText().toString());
        shadowOf(folders).performItemClick(0);
        assertEquals(root.getAbsolutePath(), selected.getText().toString());
        shadowOf(folders).performItemClick(1 + names.indexOf("Podcasts"));
        assertTrue(browser.findViewById(R.id.btn_ok).isEnabled());
        // OK finishes the browser with RESULT_OK and the chosen path in the "custom_folder" extra.
        tap(browser.findViewById(R.id.btn_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(podcasts.getAbsolutePath(), shadowOf(browser).getResultIntent().getStringExtra("custom_folder"));

        // Handing the browser's result to the select screen saves location 2 and makes that screen
        // finish with RESULT_OK, leaving the settings screen in front.
        result(browser, select);
        assertEquals(2, PreferenceUtils.getStorageLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertSame(settings, host.run(0));
        result(select, settings);
        // With a custom folder chosen, the row shows the download path instead of "Internal".
        assertEquals("Storage location|" + StorageUtils.getDownloadStoragePath(), text(storageRow));

        // back to internal storage
        tap(storageRow);
        select = host.run(0);
        // The select screen reopens with the custom folder option checked, matching the stored
        // location 2.
        assertTrue(((CompoundButton) select.findViewById(R.id.rb_custom_folder)).isChecked());
        // Choosing internal saves 0 on the click itself, without going through the browser.
        select.findViewById(R.id.rb_internal).performClick();
        assertEquals(0, PreferenceUtils.getStorageLocation());
        result(select, settings);
        assertEquals("Storage location|Internal", text(storageRow));
    }
}
