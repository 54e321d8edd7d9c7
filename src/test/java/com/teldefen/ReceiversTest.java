/*
 * Drives FPService under Robolectric through the outside events it reacts to and checks the
 * playback that results. Three tests start the service, play a generated WAV through its media
 * session, and then send a headset-plug broadcast, change the shadow call state, or click a hosted
 * widget's play button; each asserts that the engine pauses and resumes. The fourth puts more rows
 * under one tag than FPJob keeps and polls until the job has trimmed them. Shared playback is
 * released before and after each test.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.LayoutIds;
import unnamed.PreferenceDefaults;
import unnamed.TagsDatabaseHelper;
import unnamed.ViewIds;

/** Receivers FPService registers, the phone-call listener, the widgets and FPJob. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class ReceiversTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Every test must assign this before it ends, because tearDown destroys it without a null
     * check.
     */
    private ServiceController<FPService> controller;
    private FPService service;

    @Before
    public void setUp() {
        MediaSessionTest.releasePlayback();
        app = RuntimeEnvironment.getApplication();
        // Granted before any service is created, so the service starts with phone-state access
        // already in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        MediaSessionTest.releasePlayback();
        // A null value brings the setting back to its default, so the next test does not inherit
        // the override.
        PreferenceDefaults.setBoolean("prefStopOnHeadphonesConnect", null);
        controller.destroy();
    }

    /** Starts the service and plays a track through its session; returns the track's path. */
    private String startAndPlay() throws Exception {
        controller = Robolectric.buildService(FPService.class).create();
        service = controller.get();
        File track = MediaSessionTest.writeWav(new File(tmp.newFolder("music"), "a.wav"));
        service.sessionCallback.onPlayFromMediaId(track.getPath(), null);
        // Playback starts asynchronously, so its state is polled with pump, and assertTrue fails
        // the test if the track never plays.
        assertTrue(MediaSessionTest.pump(() -> MediaSessionTest.engineIsPlaying(track.getPath())));
        return track.getPath();
    }

    private void idle() {
        // Runs every message queued on the paused main looper, so broadcasts and listener
        // callbacks sent before this point have been delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unplugPausesWhenPrefSaysSo() throws Exception {
        PreferenceDefaults.setBoolean("prefStopOnHeadphonesConnect", true);
        TeldeFen.lastOpenedIndex = -1; // no plug state heard yet
        String track = startAndPlay();
        // The extra follows the platform's convention: state 1 is a plug and state 0 an unplug.
        // Plugging must leave playback going, and only the unplug pauses it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(MediaSessionTest.engineIsPlaying(track));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(MediaSessionTest.engineIsPlaying(track));
    }

    @Test
    public void callPausesAndItsEndResumes() throws Exception {
        String track = startAndPlay();
        TeldeFen.elapsedTimeMs = System.currentTimeMillis();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing must pause playback as soon as the looper has run. The return to idle may resume
        // it later, so that check is polled.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(MediaSessionTest.engineIsPlaying(track));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MediaSessionTest.pump(() -> MediaSessionTest.engineIsPlaying(track)));
    }

    @Test
    public void widgetPlayButtonTogglesPlaybackAndIcon() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Places a widget of this provider, with its layout, in the shadow host; the returned id
        // finds its view later.
        int widgetId = shadowOf(manager).createWidget(FPWidgetProvider41reg.class, LayoutIds.fpwidget41reg);
        String track = startAndPlay();
        // The host's widget view: a click on its play button sends the button's broadcast.
        shadowOf(manager).getViewFor(widgetId).findViewById(ViewIds.play_button).performClick();
        idle();
        assertFalse(MediaSessionTest.engineIsPlaying(track));
        shadowOf(manager).getViewFor(widgetId).findViewById(ViewIds.play_button).performClick();
        assertTrue(MediaSessionTest.pump(() -> MediaSessionTest.engineIsPlaying(track)));
        View widget = shadowOf(manager).getViewFor(widgetId);
        ImageView play = widget.findViewById(ViewIds.play_button);
        // Compared pixel by pixel with sameAs: while the track plays, the button must show the
        // pause bitmap.
        assertTrue(((BitmapDrawable) play.getDrawable()).getBitmap().sameAs(FPService.pauseBitmap));
    }

    @Test
    public void jobTrimsRecentTag() throws Exception {
        controller = Robolectric.buildService(FPService.class).create();
        File folder = tmp.newFolder("recent");
        // Opens search.db at schema version 2 through the app's own helper, so the tables the job
        // reads exist.
        SQLiteDatabase db = new TagsDatabaseHelper(app, "search.db", null, 2).getWritableDatabase();
        ContentValues tag = new ContentValues();
        tag.put("tag_name", "## Recent ###");
        long tagId = db.insert("tags", null, tag);
        // 103 rows, three over the 100 the job is expected to leave; each path is also created as
        // an empty file on disk.
        for (int i = 0; i < 103; i++) {
            File f = new File(folder, i + ".mp3");
            f.createNewFile();
            ContentValues row = new ContentValues();
            row.put("tagged_file_path", f.getPath());
            row.put("tag_id", tagId);
            db.insert("tagged_files", null, row);
        }
        FPJob job = Robolectric.buildService(FPJob.class).create().get();
        // A true return from onStartJob means the work goes on after the call returns, so the row
        // count is polled below.
        assertTrue(job.onStartJob(null));
        // Waits up to 100 rounds of 50 ms, about 5 s, and stops as soon as the count drops to 100
        // or fewer.
        for (int i = 0; i < 100 && count(db) > 100; i++) {
            Thread.sleep(50);
        }
        assertEquals(100, count(db));
    }

    private static long count(SQLiteDatabase db) {
        // Counts every row of tagged_files, whatever its tag; only one tag was inserted above.
        return android.database.DatabaseUtils.queryNumEntries(db, "tagged_files");
    }
}
