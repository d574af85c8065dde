/*
 * Checks how App.initDatabase upgrades podcast.db. A plain SQLiteOpenHelper writes the file at an
 * older version with two tables and a row in each. initDatabase then opens it, and the tests read
 * the version straight from the file and use the added columns through DbUtils. From version 3
 * both rows survive and both added columns work. From version 2 the Podcast rows are gone, but the
 * Episode step still runs and a later fetch fills a fresh table.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;

import java.util.List;

public class DatabaseTest extends AppTest {

    /** podcast.db as an older app version left it: its tables and rows, without the later columns. */
    private static void oldDatabase(int version) {
        // Without the delete, the helper would find the app's version-5 file and take the
        // downgrade path instead of creating the older tables.
        AppHost.app().deleteDatabase(PbConf.DB_NAME);
        // getWritableDatabase creates the file and stamps it with the given version; it is closed
        // so initDatabase opens it afresh.
        new SQLiteOpenHelper(AppHost.app(), PbConf.DB_NAME, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Podcast (id TEXT PRIMARY KEY, id_tag TEXT, title TEXT, logo TEXT, patron TEXT,"
                        + " patron_desc TEXT, patron_url TEXT, is_follow INTEGER, last_publish_time TEXT)");
                db.execSQL("CREATE TABLE Episode (id TEXT PRIMARY KEY, id_tag TEXT, podcast_id TEXT, podcast_id_tag TEXT,"
                        + " title TEXT, logo TEXT, media_url TEXT, media_type TEXT, share_link TEXT, comments_count INTEGER,"
                        + " publish_time TEXT, is_like INTEGER, liked_count INTEGER, like_timestamp INTEGER, state INTEGER,"
                        + " fileLength INTEGER, progress INTEGER, fileSavePath TEXT, fileName TEXT, downloadAt INTEGER,"
                        + " is_played INTEGER, play_timestamp INTEGER, playedCompleted INTEGER)");
                db.execSQL("INSERT INTO Podcast (id, title, is_follow) VALUES ('old', 'Old Show', 1)");
                db.execSQL("INSERT INTO Episode (id, podcast_id, title, is_played, state) VALUES ('e-old', 'old', 'Old episode', 1, 0)");
            }

            // Never reached, since the file was just deleted and only onCreate runs.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
    }

    private static int version() {
        // Reading the version read-only by path checks the file itself, apart from the DbUtils
        // handle the app holds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppHost.app().getDatabasePath(PbConf.DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    @Test
    public void theAppsDatabaseIsAtVersion5AndAVersion3OneIsUpgradedWithItsRows() throws Exception {
        // The database as the test's app left it must already be at the newest version before any
        // change.
        assertEquals(5, version());

        oldDatabase(3);
        ((App) AppHost.app()).initDatabase();
        assertEquals(5, version());
        DbUtils db = App.getDbUtils();
        Podcast podcast = db.findById(Podcast.class, "old");
        assertEquals("Old Show", podcast.getTitle());
        // company_cate_id is a column the upgrade adds, so the old row has null there.
        assertNull(podcast.getCompany_cate_id());
        podcast.setCompany_cate_id("c9");
        db.update(podcast, "company_cate_id");
        // Finding the row again under c9 shows that the value written through DbUtils is the one
        // queryPodcasts reads.
        assertEquals("Old Show", PodcastManager.queryPodcasts("c9").get(0).getTitle());

        Episode episode = db.findById(Episode.class, "e-old");
        assertEquals("Old episode", episode.getTitle());
        // The old row stored is_played as 1, which reads back as true.
        assertTrue(episode.getIs_played());
        episode.setUpdateAt(42);
        db.update(episode, "updateAt");
        // Reading updateAt back through findById shows the second added column round-trips as
        // well.
        assertEquals(42, db.findById(Episode.class, "e-old").getUpdateAt());
    }

    @Test
    public void fromVersion2ThePodcastCacheIsDroppedAndTheLaterStepsStillRun() throws Exception {
        AppHost.signIn();
        oldDatabase(2);
        ((App) AppHost.app()).initDatabase();
        // The version is still 5 although one upgrade step failed, so a failing step does not keep
        // the newer version from being written.
        assertEquals(5, version());
        DbUtils db = App.getDbUtils();
        // the podcast table is dropped, so adding its column fails; the episode step runs all the same
        assertTrue(PodcastManager.queryPodcasts(null).isEmpty());
        Episode episode = db.findById(Episode.class, "e-old");
        episode.setUpdateAt(7);
        db.update(episode, "updateAt");
        assertEquals(7, db.findById(Episode.class, "e-old").getUpdateAt());
        // the table is made anew, with the new column
        new PodcastManager().fetchPodcast("p1", null);
        // The freshly fetched podcast is found under c1, so the re-created table has the
        // company_cate_id column.
        List<Podcast> podcasts = PodcastManager.queryPodcasts("c1");
        assertEquals("Morning Briefing", podcasts.get(0).getTitle());
    }
}
