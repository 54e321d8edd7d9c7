/*
 * Robolectric tests that really play two generated WAV tracks of one folder, with PacedAudioTrack
 * installed as a shadow, and then use the playing folder row's menu. The menu can replay the
 * folder, delete the played track (refused while deleting is off) and tag the played track. The
 * tests also check the text and play-button icon of each home-screen widget kind. Setup releases
 * any playback left over and resets the service's statics, shuffle and preferences. playAlbum
 * starts playback by tapping the folder icon and pumps until the first track plays. Every test
 * begins with that call.
 */
package com.teldefen;

import static com.teldefen.ActionsTest.pickFromRowMenu;
import static com.teldefen.MediaSessionTest.engineIsPlaying;
import static com.teldefen.MediaSessionTest.pump;
import static com.teldefen.MediaSessionTest.writeWav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.LayoutIds;
import unnamed.MixedHolder;
import unnamed.PreferenceDefaults;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/** The playing folder's row menu acts on the playback (replay, delete the played file, tag it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class ActionsPlayingTest {
    /**
     * Each test writes its WAV files into its own temporary directory.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /** The playing folder row shows the play position before its name. */
    static final String PLAYING_FIRST = "(1/2)  Album";

    /**
     * These are rebuilt for each test: the Album folder and the paths of its two tracks, 01.wav
     * and 02.wav.
     */
    private File album;
    private String first;
    private String second;

    @Before
    public void playingFolder() throws Exception {
        // Playback left over from an earlier test or test class is released first, so
        // engineIsPlaying only sees tracks started here.
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
        FPService.queue = new Vector<>();
        FPService.currentSong = null;
        FPService.activeItemPath = "";
        FPService.activeItemInFolder = -1;
        // Shuffle is off both in the app and in its preference, so the folder plays in order
        // 01.wav then 02.wav; the replay test depends on that order.
        TeldeFen.isShuffle = false;
        PreferenceDefaults.setString("prefHomeDir", null);
        PreferenceDefaults.setInt("prefDefFileSort", null);
        PreferenceDefaults.setString("prefAllowDeleting", "on");
        PreferenceDefaults.setString("prefShufflePopup", "NoShuffle");
        File root = music.newFolder("music");
        album = new File(root, "Album");
        assertTrue(album.mkdir());
        // MediaSessionTest.writeWav writes a WAV file that the player can play.
        first = writeWav(new File(album, "01.wav")).getPath();
        second = writeWav(new File(album, "02.wav")).getPath();
    }

    /**
     * The played track, play position and song position are static, so they are cleared; otherwise
     * the next test would see a playing row.
     */
    @After
    public void restore() {
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
        FPService.playlist = new Vector();
        FPService.currentSong = null;
        FPService.playingFolder = "";
        FPService.activeItemInFolder = -1;
        FPService.activeItemPath = "";
        FPService.songPosition = 0;
        PreferenceDefaults.setString("prefAllowDeleting", null);
        PreferenceDefaults.setString("prefShufflePopup", null);
    }

    /** The user taps the folder's icon: its first track plays, the folder row is the playing one. */
    private TeldeFenActivity playAlbum() throws Exception {
        // The main screen is opened on Album's parent folder, so Album shows as a row whose icon
        // can be tapped.
        TeldeFenActivity activity = MainScreenTest.openMainScreen(album.getParentFile());
        MainScreenTest.rowOf(activity, "Album").findViewById(ViewIds.icon).performClick();
        // pump returns true once the condition holds, so a false result means the first track
        // never started.
        assertTrue(pump(() -> engineIsPlaying(first)));
        return activity;
    }

    @Test
    public void replayFolderStartsTheFolderAgain() throws Exception {
        TeldeFenActivity activity = playAlbum();
        // This moves playback to the second track, so the row's label changes to "(2/2)  Album".
        TeldeFen.service.playNext(true);
        assertTrue(pump(() -> engineIsPlaying(second)));

        // The row is found by its current label, which carries the new play position.
        pickFromRowMenu(activity, "(2/2)  Album", StringResourceIds.popup_actionitem_replayfolder);
        assertTrue(pump(() -> engineIsPlaying(first)));
        assertEquals(first, FPService.currentSong.path);
        // Replay restarts the folder from its first track and resets the position inside the
        // folder to 0.
        assertEquals(0, FPService.activeItemInFolder);
    }

    @Test
    public void deletePlayingFileIsRefusedWhileDeletingIsOffThenDeletesTheTrackPlayed() throws Exception {
        TeldeFenActivity activity = playAlbum();
        // Deleting is switched off only after playback started, so the refusal comes from the
        // delete action itself.
        PreferenceDefaults.setString("prefAllowDeleting", "off");
        pickFromRowMenu(activity, PLAYING_FIRST, StringResourceIds.popup_actionitem_deleteplayingfile);
        assertEquals(activity.getString(StringResourceIds.popup_deletedisabled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(first).exists());
        // The refused delete keeps the file and leaves playback running.
        assertTrue(engineIsPlaying(first));

        // on API 30+ the confirmation is answered at once
        PreferenceDefaults.setString("prefAllowDeleting", "on");
        // With deleting on, the same pick deletes only the track being played; 02.wav is kept.
        pickFromRowMenu(activity, PLAYING_FIRST, StringResourceIds.popup_actionitem_deleteplayingfile);
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
        // a folder's playback stops with its deleted track
        assertFalse(FPService.crossfadePlayer.playing);
    }

    @Test
    public void assignTagsTagsThePlayingTrack() throws Exception {
        // The tag exists before the screen opens, so the tag dialog lists it.
        long tagId = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22).insertTag("Favourites");
        TeldeFenActivity activity = playAlbum();

        pickFromRowMenu(activity, PLAYING_FIRST, StringResourceIds.popup_actionitem_tag);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog row has the tag id as its view id, and its first child is the checkbox.
        CheckBox box = (CheckBox) ((ViewGroup) dialog.findViewById((int) tagId)).getChildAt(0);
        box.performClick();
        // Checking the box tags the track being played (01.wav), not the folder.
        assertEquals(List.of(first), new ArrayList<>(TeldeFen.getTagFiles(activity, tagId, false).keySet()));
    }

    /** A placed widget shows the track text and the pause icon. */
    private static void assertWidgetShows(ShadowAppWidgetManager widgets, int id, String text) {
        // getViewFor renders the widget's current remote views into a real view, so its text and
        // image can be read.
        View widget = widgets.getViewFor(id);
        assertEquals(text, ((TextView) widget.findViewById(ViewIds.song_info)).getText().toString());
        ImageView play = widget.findViewById(ViewIds.play_button);
        // While a track plays, the play button shows the service's pause bitmap, which sameAs
        // compares pixel by pixel.
        assertTrue(((BitmapDrawable) play.getDrawable()).getBitmap().sameAs(FPService.pauseBitmap));
    }

    @Test
    public void everyWidgetKindShowsTheTrackStarted() throws Exception {
        // With a title and album known for 01.wav, the widget text is the title, a colon, a line
        // break and the album: "One:\nAlbum".
        ShadowMediaMetadataRetriever.addMetadata(first, MediaMetadataRetriever.METADATA_KEY_TITLE, "One");
        ShadowMediaMetadataRetriever.addMetadata(first, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // One widget of each of the four provider classes, each with its own layout.
        int[] ids = {widgets.createWidget(FPWidgetProvider41reg.class, LayoutIds.fpwidget41reg),
                widgets.createWidget(FPWidgetProvider51reg.class, LayoutIds.fpwidget51reg),
                widgets.createWidget(FPWidgetProvider51bck.class, LayoutIds.fpwidget51bck),
                widgets.createWidget(FPWidgetProvider31bck.class, LayoutIds.fpwidget31bck)};
        // The service is created after the widgets are placed, and playback then starts.
        Robolectric.buildService(FPService.class).create();
        playAlbum();
        for (int id : ids) {
            // Each widget kind must show the same track text and the pause icon.
            assertWidgetShows(widgets, id, "One:\nAlbum");
        }
    }

    @Test
    public void widgetPlacedWhileTheServiceRunsShowsTheTrack() throws Exception {
        // Here the service already runs when the widget is placed.
        Robolectric.buildService(FPService.class).create();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(FPWidgetProvider31bck.class, LayoutIds.fpwidget31bck);
        playAlbum();
        // No metadata is added for 01.wav, so the widget falls back to the file name.
        assertWidgetShows(widgets, id, "01.wav");
    }
}
