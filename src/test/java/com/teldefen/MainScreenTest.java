/*
 * Robolectric tests that build real folder trees in a temporary folder and check how they are
 * listed, either by calling TeldeFen.scanFolderEntries directly or by opening TeldeFenActivity on
 * them and tapping rows. openMainScreen fills FPService's static folder fields from a scan before
 * the activity starts, and shownTitles reads the rows by forcing a layout of the RecyclerView.
 * FPService and PreferenceDefaults keep static state across tests in one JVM, so freshState resets
 * it before each test, and a test that sets the home folder or shortcuts restores them in finally.
 * Opening a folder finishes on another thread, so waitFor polls while idling the main looper.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.MixedHolder;
import unnamed.PreferenceDefaults;
import unnamed.ViewIds;

/** The main screen browses a folder tree. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Before
    public void freshState() {
        // The sort mode and the nomedia setting are set to null so each test starts from the same
        // order and filter, whatever an earlier test chose.
        PreferenceDefaults.setInt("prefDefFileSort", null);
        PreferenceDefaults.setBoolean("prefIgnoreNomedia", null);
        PreferenceDefaults.setBoolean("prefDirectActivated", true);
        // a device has shared storage; Environment.isExternalStorageManager() reads its first dir
        ShadowEnvironment.addExternalDir("emulated");
        // Both fields are static and would otherwise carry the listing and play mode of an earlier
        // test into this one.
        FPService.displayedFiles = null;
        FPService.playSequence = 0;
    }

    /** The service is up (as StartActivity leaves it) with folder listed; the main screen opens on it. */
    static TeldeFenActivity openMainScreen(File folder) {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built only when TeldeFen.service is null, so one left running by an
        // earlier test is reused and not created a second time.
        if (TeldeFen.service == null) {
            Robolectric.buildService(FPService.class).create();
        }
        // Binding to FPService then resolves in Robolectric with a null binder, so the activity's
        // bind call does not fail.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FPService.class), null);
        // The scan gives the folder path as resource and the entry map, keyed by full path, as
        // secondary; these seed the service exactly as a real start would.
        MixedHolder scan = TeldeFen.scanFolderEntries(app, folder.getPath(), false, 15);
        FPService.currentFolder = (String) scan.resource;
        FPService.folderMap = (LinkedHashMap) scan.secondary;
        FPService.displayedFiles = null;
        // setup() drives the activity through create, start and resume, and idle() then runs
        // whatever those steps posted to the main thread.
        TeldeFenActivity activity = Robolectric.buildActivity(TeldeFenActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // The main looper is paused in these tests, so posted tasks run only when a test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background loads finish on a pool thread and post back: idle the main thread until cond. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s: the sleep lets the pool thread finish and idle()
        // runs the result it posted. The condition is checked once more after the loop, so a
        // success in the last round still passes.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** The titles of the rows the list shows. */
    static List<String> shownTitles(TeldeFenActivity activity) {
        RecyclerView list = activity.findViewById(ViewIds.rvlist);
        // Robolectric does not lay views out on its own: measuring at exactly 480 by 2000 px and
        // laying out makes the RecyclerView bind the rows that fit, and only those bound children
        // are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(ViewIds.text);
            // A row with no title view yields null, which is how the add-shortcut row shows up in
            // the list.
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    static View rowOf(TeldeFenActivity activity, String title) {
        RecyclerView list = activity.findViewById(ViewIds.rvlist);
        // Only rows already bound as children are searched; when none matches, the error message
        // calls shownTitles, which lays the list out again and names what is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.text);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + shownTitles(activity));
    }

    @Test
    public void tapFolderThenGoBackUp() throws Exception {
        // 02 is created before 01 and the folder sorts first, so the expected orders show the
        // listing follows names and puts folders first, not creation order.
        File root = music.newFolder("music");
        File album = new File(root, "Album");
        assertTrue(album.mkdir());
        assertTrue(new File(album, "02 two.mp3").createNewFile());
        assertTrue(new File(album, "01 one.mp3").createNewFile());
        assertTrue(new File(root, "b.mp3").createNewFile());
        TeldeFenActivity activity = openMainScreen(root);
        List<String> top = shownTitles(activity);
        assertEquals(List.of("Album", "b.mp3"), top);

        rowOf(activity, "Album").performClick();
        // Both conditions are needed: the folder field can change before the list has been rebound
        // with the album's two rows.
        waitFor(() -> album.getPath().equals(FPService.currentFolder) && shownTitles(activity).size() == 2);
        assertEquals(List.of("01 one.mp3", "02 two.mp3"), shownTitles(activity));
        assertEquals(album.getPath(), ((TextView) activity.findViewById(ViewIds.path)).getText().toString());

        // Going back must return to the parent and show exactly the first listing again.
        activity.onBackPressed();
        waitFor(() -> root.getPath().equals(FPService.currentFolder));
        assertEquals(top, shownTitles(activity));
    }

    /**
     * Keys are full paths; only the last segment is kept, in the LinkedHashMap's insertion order,
     * which is the order the scan produced.
     */
    static List<String> names(LinkedHashMap entries) {
        List<String> names = new ArrayList<>();
        for (Object key : entries.keySet()) {
            names.add(new File((String) key).getName());
        }
        return names;
    }

    @Test
    public void hiddenAndNomediaFoldersAreLeftOut() throws Exception {
        File root = music.newFolder("music");
        // The hidden folder .cache and the text file are not in either expected list; the folder
        // holding .nomedia appears only once prefIgnoreNomedia is true.
        assertTrue(new File(root, ".cache").mkdir());
        File quiet = new File(root, "quiet");
        assertTrue(quiet.mkdir());
        assertTrue(new File(quiet, ".nomedia").createNewFile());
        assertTrue(new File(root, "Album").mkdir());
        assertTrue(new File(root, "notes.txt").createNewFile());
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(List.of("Album"), names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
        PreferenceDefaults.setBoolean("prefIgnoreNomedia", true);
        assertEquals(List.of("Album", "quiet"), names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
    }

    @Test
    public void playlistRowShowsItsTracksInPlaylistOrder() throws Exception {
        File root = music.newFolder("music");
        File album = new File(root, "Album");
        assertTrue(album.mkdir());
        File a = new File(album, "a.mp3");
        File b = new File(root, "b.mp3");
        assertTrue(a.createNewFile() && b.createNewFile());
        File list = new File(root, "mix.m3u");
        // The playlist holds a header, a path relative to its own folder, a blank line, a file
        // that does not exist and an absolute path; only the two real files are expected, in the
        // order the playlist gives.
        Files.write(list.toPath(), List.of("#EXTM3U", "b.mp3", "", "missing.mp3", a.getPath()));
        TeldeFenActivity activity = openMainScreen(root);

        rowOf(activity, "mix.m3u").performClick();
        // Opening a playlist makes its own file path the current folder.
        waitFor(() -> list.getPath().equals(FPService.currentFolder) && shownTitles(activity).size() == 2);
        assertEquals(List.of("b.mp3", "a.mp3"), shownTitles(activity));
    }

    @Test
    public void sortModesOrderTheListing() throws Exception {
        File root = music.newFolder("music");
        String[] files = {"10 ten.mp3", "9 nine.mp3", "Track 2.mp3", "Track 11.mp3", "track 3.mp3"};
        for (int i = 0; i < files.length; i++) {
            File file = new File(root, files[i]);
            assertTrue(file.createNewFile());
            // Modification times rise one minute per file in array order, so 10 ten is the oldest
            // and track 3 the newest.
            assertTrue(file.setLastModified(1_000_000_000_000L + i * 60_000L));
        }
        assertTrue(new File(root, "Disc").mkdir());
        Application app = RuntimeEnvironment.getApplication();
        // default: folders first, then natural order of the numbers, whatever the case of the text before them
        assertEquals(List.of("Disc", "9 nine.mp3", "10 ten.mp3", "Track 2.mp3", "track 3.mp3", "Track 11.mp3"),
                names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
        // 1: newest first, 2: oldest first (the listing shows the comparators' order reversed)
        PreferenceDefaults.setInt("prefDefFileSort", 1);
        // In every mode the folder Disc stays first and only the files move.
        assertEquals(List.of("Disc", "track 3.mp3", "Track 11.mp3", "Track 2.mp3", "9 nine.mp3", "10 ten.mp3"),
                names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
        PreferenceDefaults.setInt("prefDefFileSort", 2);
        assertEquals(List.of("Disc", "10 ten.mp3", "9 nine.mp3", "Track 2.mp3", "Track 11.mp3", "track 3.mp3"),
                names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
        PreferenceDefaults.setInt("prefDefFileSort", 4);
        assertEquals(List.of("Disc", "track 3.mp3", "Track 2.mp3", "Track 11.mp3", "10 ten.mp3", "9 nine.mp3"),
                names((LinkedHashMap) TeldeFen.scanFolderEntries(app, root.getPath(), false, 15).secondary));
    }
    @Test
    public void homeListingShowsShortcutsAndEndsWithTheAddRow() throws Exception {
        File root = music.newFolder("music");
        File album = new File(root, "Album");
        // Fav sits outside the home folder, so it can appear on the home listing only as a
        // shortcut.
        File fav = music.newFolder("Fav");
        assertTrue(album.mkdir() && new File(root, "b.mp3").createNewFile());
        PreferenceDefaults.setString("prefHomeDir", root.getPath());
        FPService.shortcutQueue = new java.util.Vector<>(List.of(new unnamed.SongEntry(fav.getPath(), false)));
        try {
            TeldeFenActivity activity = openMainScreen(root);
            // the last row holds the add-shortcut button and no title
            List<String> home = java.util.Arrays.asList("Album", "b.mp3", "Fav", null);
            assertEquals(home, shownTitles(activity));
            // The entry was made with false, yet reads as a shortcut once the home listing has
            // been shown.
            assertTrue(FPService.shortcutQueue.get(0).isShortcut);

            rowOf(activity, "Album").performClick();
            waitFor(() -> album.getPath().equals(FPService.currentFolder));
            activity.onBackPressed();
            // Waiting for four rows makes sure the shortcut and add rows are back, not just that
            // the folder changed.
            waitFor(() -> root.getPath().equals(FPService.currentFolder) && shownTitles(activity).size() == 4);
            assertEquals(home, shownTitles(activity));
        } finally {
            // The home folder and shortcut queue are static and would otherwise put the Fav row
            // into later tests.
            PreferenceDefaults.setString("prefHomeDir", null);
            FPService.shortcutQueue = new java.util.Vector<>();
        }
    }
}
