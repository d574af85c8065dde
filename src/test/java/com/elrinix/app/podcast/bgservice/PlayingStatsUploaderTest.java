/*
 * Tests PlayingStatsUploader by sending one PlayingStats record and reading its outcome from the
 * Logger, since the uploader reports the status code there. A log adapter collects messages until
 * each send has logged its completion. The server's recorded stats show what was sent and whether
 * a refused or unsendable record added anything.
 */
package com.elrinix.app.podcast.bgservice;

import static org.junit.Assert.assertEquals;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.SignatureUtils;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One listened segment sent to the stats endpoint (R.string.engagement_url). */
public class PlayingStatsUploaderTest extends AppTest {
    private final AppHost host = new AppHost();
    /** What the app logs: the uploader hands its outcome to the log. */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private void listen() {
        // The adapter takes every priority and tag, so no message the uploader logs is missed.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                log.add(message);
            }
        });
    }

    @After
    public void tearDown() {
        // Clearing the adapters stops the next test's logs going into this test's list.
        Logger.clearLogAdapters();
    }

    private static PlayingStats stats(String episodeId, int start, int end, int duration) {
        PlayingStats ps = new PlayingStats();
        ps.setEpisode_id(episodeId);
        ps.setEpisode_id_tag("tag-" + episodeId);
        ps.setStart_at(start);
        ps.setEnd_at(end);
        ps.setDuration(duration);
        return ps;
    }

    /** Sends ps and returns the status code the uploader reports. */
    private String send(PlayingStats ps) {
        // The log is cleared so that only this send's messages are searched.
        log.clear();
        new PlayingStatsUploader().sendPlayingStats(ps);
        host.until(() -> log.contains("sendOnePlayingStats:completed"));
        // substring(20) drops the 20 characters of "sendOnePlayingStats:", leaving the code:
        // "sendOnePlayingStats:200" gives "200".
        return log.stream().filter(m -> m.matches("sendOnePlayingStats:\\d+")).findFirst().get().substring(20);
    }

    @Test
    public void sendsSignedStatsAndReportsTheStatusCode() {
        TokenInfo token = AppHost.signIn();
        listen();
        int sent = AppHost.server().stats().size();
        assertEquals("200", send(stats("e12", 100, 160, 300)));

        Map<String, String> rec = AppHost.server().stats().get(sent);
        // The signed text joins the token, id, tag, start, end and the listened span end minus
        // start (160 - 100 = 60); the duration 300 is not in it.
        String text = "ENGAGEMENT_STATS_PASSPHRASE_PLACEHOLDER_" + token.getAccess_token() + "_e12_tag-e12_100_160_60";
        assertEquals(SignatureUtils.sign(text), rec.get("v"));
        // "t" carries the same span of 60 and "d" the duration of 300.
        assertEquals(token.getAccess_token() + " e12 tag-e12 100 160 60 300",
                String.join(" ", rec.get("a"), rec.get("ep"), rec.get("et"), rec.get("s"), rec.get("e"), rec.get("t"), rec.get("d")));
    }

    @Test
    public void failedUploadGivesZeroAndIsNotRaised() {
        AppHost.signIn();
        listen();
        int sent = AppHost.server().stats().size();
        // the server refuses it (unknown episode): its status comes back
        assertEquals("404", send(stats("e99", 0, 5, 5)));
        // a segment without its episode's tag cannot be sent: the error gives 0
        PlayingStats untagged = stats("e11", 0, 5, 5);
        // Without the tag the send fails before a status arrives, so "0" is logged.
        untagged.setEpisode_id_tag(null);
        assertEquals("0", send(untagged));
        // Neither send added a record on the server.
        assertEquals(sent, AppHost.server().stats().size());
    }
}
