/*
 * Robolectric tests for the row menu's file actions (move, copy, delete and tag), swiping rows off
 * the queue screen, the search results screen and the folder chooser FileDialog. The static
 * helpers here also serve ActionsMoreTest and ActionsPlayingTest. pickFromRowMenu opens a row's
 * popup menu and clicks an item by its label. chooseFolder answers the chooser that an action
 * started. file writes a file with given content. Each test builds real files in a temporary
 * folder, drives the screens through views and intents, then checks the disk, the shown rows or
 * the service's static queue.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import unnamed.MixedHolder;
import unnamed.PreferenceDefaults;
import unnamed.StringResourceIds;
import unnamed.SongEntry;
import unnamed.ViewIds;

/** Row menu actions, the queue screen, the search screen and the folder chooser. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Each test works in its own temporary directory, removed afterwards.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /**
     * Resets the static state the tests read: an empty queue, default home folder and sort,
     * deleting switched on, no displayed files and no active item.
     */
    @Before
    public void freshState() {
        FPService.queue = new Vector<>();
        PreferenceDefaults.setString("prefHomeDir", null);
        PreferenceDefaults.setString("prefAllowDeleting", "on");
        PreferenceDefaults.setInt("prefDefFileSort", null);
        // Adds an external storage directory to Robolectric's environment.
        ShadowEnvironment.addExternalDir("emulated");
        FPService.displayedFiles = null;
        FPService.activeItemPath = "";
    }

    /**
     * Preferences set to null go back to their defaults, and the queue is emptied again for the
     * next test class.
     */
    @After
    public void restoreDefaults() {
        PreferenceDefaults.setString("prefHomeDir", null);
        PreferenceDefaults.setString("prefAllowDeleting", null);
        FPService.queue = new Vector<>();
    }

    /** Opens the row menu of the listed file and picks the item with the given label. */
    static void pickFromRowMenu(TeldeFenActivity activity, String row, int label) {
        // The row's iconCtrl view opens the row menu as a PopupWindow, which Robolectric records
        // on the application.
        MainScreenTest.rowOf(activity, row).findViewById(ViewIds.iconCtrl).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu items are the children of the tracks container, and each shows its label in
        // tv_title.
        ViewGroup items = menu.getContentView().findViewById(ViewIds.tracks);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(ViewIds.tv_title);
            // The item is matched on its shown text against the label's string resource, so a
            // renamed label still matches.
            if (activity.getString(label).equals(title.getText().toString())) {
                items.getChildAt(i).performClick();
                // Idling runs the work the click posted, so callers can assert right after this
                // returns.
                MainScreenTest.idle();
                return;
            }
        }
        // If no item carries the label, the test fails and the message names the missing label.
        throw new AssertionError("no menu item " + activity.getString(label));
    }

    /** The chooser the action started answers with the folder dest. */
    static void chooseFolder(TeldeFenActivity activity, File dest) {
        // The action must have started FileDialog for a result; otherwise the class name check
        // fails.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileDialog.class.getName(), started.intent.getComponent().getClassName());
        // The answer carries the chosen folder under RESULT_PATH, the same extra FileDialog
        // returns when a folder is selected.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", dest.getPath()));
        MainScreenTest.idle();
    }

    static File file(File folder, String name, String content) throws Exception {
        File file = new File(folder, name);
        // The content is written as text, replacing any file already at that path.
        Files.writeString(file.toPath(), content);
        return file;
    }

    @Test
    public void moveAndCopyGoThroughTheFolderChooser() throws Exception {
        File root = music.newFolder("music");
        File dest = new File(root, "Dest");
        assertTrue(dest.mkdir());
        File a = file(root, "a.mp3", "aaa");
        File b = file(root, "b.mp3", "bbb");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_movefile);
        chooseFolder(activity, dest);
        // After a move, the source is gone, the content is in Dest and the row has left the
        // listing.
        assertFalse(a.exists());
        assertEquals("aaa", Files.readString(new File(dest, "a.mp3").toPath()));
        assertFalse(MainScreenTest.shownTitles(activity).contains("a.mp3"));

        pickFromRowMenu(activity, "b.mp3", StringResourceIds.popup_actionitem_copyfile);
        chooseFolder(activity, dest);
        // A copy keeps the source and writes the same content into Dest.
        assertEquals("bbb", Files.readString(b.toPath()));
        assertEquals("bbb", Files.readString(new File(dest, "b.mp3").toPath()));
        // The service remembers the last folder chosen as a destination.
        assertEquals(dest.getPath(), FPService.lastDestPath);
    }

    @Test
    public void moveLeavesAnExistingDestinationFileAlone() throws Exception {
        File root = music.newFolder("music");
        File dest = new File(root, "Dest");
        assertTrue(dest.mkdir());
        File a = file(root, "a.mp3", "new");
        // Dest already holds a.mp3 with other content, so the move meets a name clash.
        File old = file(dest, "a.mp3", "old");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_movefile);
        chooseFolder(activity, dest);
        assertEquals("new", Files.readString(a.toPath()));
        // Neither file changes: the source is not moved and the existing file is not overwritten.
        assertEquals("old", Files.readString(old.toPath()));
        // the file did not move, so it stays listed
        assertEquals(List.of("Dest", "a.mp3"), MainScreenTest.shownTitles(activity));
    }

    @Test
    public void deleteRemovesTheFileOrFolderAndItsRow() throws Exception {
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        file(root, "b.mp3", "bbb");
        File album = new File(root, "Album");
        // Album has a nested subfolder and a non-audio file, so deleting the folder has to remove
        // a tree that is not empty.
        assertTrue(new File(album, "CD1").mkdirs());
        file(new File(album, "CD1"), "c.mp3", "ccc");
        file(album, "cover.jpg", "jpg");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_deletefile);
        assertFalse(a.exists());
        // The deleted file's row goes at once, with no confirmation asked.
        assertEquals(List.of("Album", "b.mp3"), MainScreenTest.shownTitles(activity));

        // a queued track of the folder leaves the queue with it
        FPService.queue.add(new SongEntry(new File(album, "CD1/c.mp3").getPath(), album.getPath()));
        // Deleting a folder asks first; the positive button confirms, and idling lets the delete
        // finish.
        pickFromRowMenu(activity, "Album", StringResourceIds.popup_actionitem_deletefolder);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertFalse(album.exists());
        assertEquals(List.of("b.mp3"), MainScreenTest.shownTitles(activity));
        // The queued entry whose folder was Album is gone from the queue with the folder.
        assertTrue(FPService.queue.isEmpty());
    }

    @Test
    public void deleteIsRefusedWhileDeletingIsOff() throws Exception {
        PreferenceDefaults.setString("prefAllowDeleting", "off");
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_deletefile);
        assertTrue(a.exists());
        // With deleting off, the file stays, its row stays and a dialog explains the refusal.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Deleting is disabled"));
        assertEquals(List.of("a.mp3"), MainScreenTest.shownTitles(activity));
    }

    @Test
    public void assignedTagListsTheFile() throws Exception {
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        file(root, "b.mp3", "bbb");
        long tagId = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22).insertTag("Favourites");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_tag);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // the row and its checkbox both carry the tag id
        CheckBox box = (CheckBox) ((ViewGroup) dialog.findViewById((int) tagId)).getChildAt(0);
        assertEquals("Favourites", box.getText().toString());
        // Clicking the box stores the tag for this file only; b.mp3 stays untagged.
        box.performClick();
        assertEquals(List.of(a.getPath()),
                new ArrayList<>(TeldeFen.getTagFiles(activity, tagId, false).keySet()));
    }

    /**
     * Asks the adapter for each row's view instead of reading laid-out children, so every item is
     * read even if the list never laid it out.
     */
    static List<String> texts(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(ViewIds.search_item_text)).getText().toString());
        }
        return shown;
    }

    /** A finger drags the row from its right edge to the left edge of the list and lifts. */
    static void swipeLeft(RecyclerView list, View row) {
        // All events share the down time t. Ten moves then each shift left by a tenth of the
        // width, 10 ms apart, and the lift comes at t + 110. For a list 1000 pixels wide the
        // finger starts at 995 and ends at 995 − 10 × 100 = −5, just past the left edge.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 5f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= list.getWidth() / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    Vector<SongEntry> queueOfThree() throws Exception {
        // The files are created empty in the temporary root, which is also each entry's folder.
        Vector<SongEntry> queue = new Vector<>();
        for (String name : new String[]{"one.mp3", "two.mp3", "three.mp3"}) {
            queue.add(new SongEntry(music.newFile(name).getPath(), music.getRoot().getPath()));
        }
        // The same vector is installed as the service queue and returned, so a test that changes
        // it changes what the service sees.
        FPService.queue = queue;
        return queue;
    }

    static void settle(BooleanSupplier done) {
        // Advances the main looper 100 ms at a time, at most 20 times (2 seconds), and stops early
        // once done holds; it never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void swipingAQueueRowRemovesItFromTheServiceQueue() throws Exception {
        Vector<SongEntry> queue = queueOfThree();
        SongEntry first = queue.get(0);
        SongEntry third = queue.get(2);
        QueueActivity activity = Robolectric.buildActivity(QueueActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rvlist);
        // Idling lets the list lay out its rows before they are counted.
        MainScreenTest.idle();
        assertEquals(3, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(1).findViewById(ViewIds.queue_item_text)).getText().toString().contains("two"));

        // The middle row, "two", is swiped away.
        swipeLeft(list, list.getChildAt(1));
        settle(() -> FPService.queue.size() == 2);
        // The service queue keeps the other two entries in their old order, and the adapter
        // shrinks to match.
        assertEquals(List.of(first, third), new ArrayList<>(FPService.queue));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void swipeOnAStaleListRebuildsItFromTheServiceQueue() throws Exception {
        Vector<SongEntry> queue = queueOfThree();
        QueueActivity activity = Robolectric.buildActivity(QueueActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rvlist);
        MainScreenTest.idle();
        // playback took the first track off the queue while the screen showed it
        queue.remove(0);
        // A copy of the queue as the service now holds it, taken before the swipe.
        List<SongEntry> left = new ArrayList<>(queue);

        // The screen still shows three rows while the queue has two, so the swipe acts on a stale
        // list.
        swipeLeft(list, list.getChildAt(1));
        settle(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(left, new ArrayList<>(FPService.queue));
        // After the swipe the adapter's items equal the service queue, so the list was rebuilt
        // from the queue.
        assertEquals(left, ((unnamed.QueueAdapter) list.getAdapter()).items);
        // No refresh is left pending once the rebuild is done.
        assertFalse(activity.pendingRefresh);
    }

    static SearchResultsActivity search(String query) {
        // Builds the search screen the way the system starts it: an ACTION_SEARCH intent with the
        // query in SearchManager.QUERY.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsMatchingFilesUnderTheHomeFolder() throws Exception {
        File album = music.newFolder("Album");
        assertTrue(new File(album, "Blue Moon.mp3").createNewFile());
        assertTrue(new File(album, "red sky.mp3").createNewFile());
        assertTrue(new File(album, "blues.txt").createNewFile());
        // The matches sit at two depths, in Album and in the root, and differ in case from the
        // query.
        assertTrue(new File(music.getRoot(), "Moon river.ogg").createNewFile());
        PreferenceDefaults.setString("prefHomeDir", music.getRoot().getPath());

        SearchResultsActivity found = search("moon");
        // The results are filled in later, so the test waits for them to be set.
        MainScreenTest.waitFor(() -> found.results != null);
        ListView list = found.findViewById(ViewIds.searchedtracklist);
        List<String> shown = texts(list);
        // The result order is not checked, so the rows are compared sorted; "red sky.mp3" and
        // "blues.txt" do not contain "moon" and are left out.
        shown.sort(null);
        assertEquals(List.of("Blue Moon.mp3", "Moon river.ogg"), shown);
        assertEquals(found.getString(unnamed.StringResourceIds.search_title),
                ((TextView) found.findViewById(ViewIds.SearchTitle)).getText().toString());

        // the screen is singleTop: a search made on it arrives as a new intent
        found.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "red"));
        MainScreenTest.waitFor(() -> texts(list).equals(List.of("red sky.mp3")));

        // A query that matches nothing gives an empty list and the "Nothing found" title.
        SearchResultsActivity none = search("jazz");
        MainScreenTest.waitFor(() -> none.results != null);
        assertEquals(0, ((ListView) none.findViewById(ViewIds.searchedtracklist)).getAdapter().getCount());
        assertEquals("Nothing found", ((TextView) none.findViewById(ViewIds.SearchTitle)).getText().toString());
    }

    /** The system's search service: the searchable that the manifest names as the default one. */
    @Implements(SearchManager.class)
    public static class ManifestSearchManager {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            // Reads the android.app.default_searchable entry from the application's meta-data,
            // loads that activity's info with its meta-data, and builds the SearchableInfo from it
            // with the platform's static getActivityMetaData, called by reflection. The search
            // view in the toolbar needs this to send its query to that activity.
            Context app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            String searchable = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("android.app.default_searchable");
            ActivityInfo info = pm.getActivityInfo(new ComponentName(app, searchable), PackageManager.GET_META_DATA);
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, app), ClassParameter.from(ActivityInfo.class, info), ClassParameter.from(int.class, 0));
        }
    }

    @Test
    @Config(shadows = ManifestSearchManager.class)
    public void searchBoxQueryListsTracksAndATappedOneOpensItsFolder() throws Exception {
        File root = music.newFolder("music");
        File album = new File(root, "Moonlight Album");
        assertTrue(album.mkdir());
        File river = MainMenuTest.wav(new File(album, "Moon river.wav"), 100);
        MainMenuTest.wav(new File(root, "Blue Moon.wav"), 100);
        MainMenuTest.wav(new File(root, "red sky.wav"), 100);
        PreferenceDefaults.setString("prefHomeDir", root.getPath());
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);
        // Intents recorded while the screen opened are cleared, so the next recorded intent is the
        // search.
        shadowOf(activity).clearNextStartedActivities();

        MenuItem item = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(ViewIds.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("moon", true);
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, query.getAction());
        assertEquals(SearchResultsActivity.class.getName(), query.getComponent().getClassName());

        // The recorded search intent is used to build the results screen, since Robolectric does
        // not launch it.
        SearchResultsActivity found = Robolectric.buildActivity(SearchResultsActivity.class, query).setup().get();
        MainScreenTest.waitFor(() -> found.results != null);
        ListView list = found.findViewById(ViewIds.searchedtracklist);
        // The tapped row is the one for Moon river.wav, found by its path in the results.
        int position = found.results.indexOf(river.getPath());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent open = shadowOf(found).getNextStartedActivity();
        // the main screen is singleTop: with CLEAR_TOP the one below the search gets the intent
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The recorded intent is delivered to the main screen by hand, as the system would deliver
        // it to the existing activity.
        activity.onNewIntent(open);
        // Opening the track switches the main screen to its folder, which holds one row, and the
        // path bar shows that folder.
        MainScreenTest.waitFor(() -> album.getPath().equals(FPService.currentFolder) && MainScreenTest.shownTitles(activity).size() == 1);
        assertEquals(List.of("Moon river.wav"), MainScreenTest.shownTitles(activity));
        assertEquals(album.getPath(), ((TextView) activity.findViewById(ViewIds.path)).getText().toString());
    }

    static FileDialog chooser(File start) {
        // FileDialog starts in the folder given as START_PATH.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDialog.class)
                .putExtra("START_PATH", start.getPath());
        return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
    }

    static void clickRow(FileDialog dialog, String name) {
        // Rows are built through the adapter and matched on their fdrowtext text; the matching row
        // is clicked, and a missing name fails the test.
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(ViewIds.fdrowtext)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void folderChooserReturnsTheFolderOpened() throws Exception {
        File target = music.newFolder("Target");
        music.newFolder("Other");
        FileDialog dialog = chooser(music.getRoot());
        // Clicking a folder row opens that folder in the chooser.
        clickRow(dialog, "Target");
        assertEquals(target.getPath(), dialog.currentDir);

        // The select button finishes the chooser with RESULT_OK and the opened folder in
        // RESULT_PATH.
        dialog.findViewById(ViewIds.fdButtonSelect).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(target.getPath(), shadowOf(dialog).getResultIntent().getStringExtra("RESULT_PATH"));
    }

    @Test
    public void creatingAnExistingFolderIsRefused() throws Exception {
        music.newFolder("Taken");
        FileDialog dialog = chooser(music.getRoot());
        // The new-folder button reveals the layout that holds the name field and the create
        // button.
        dialog.findViewById(ViewIds.fdButtonNew).performClick();
        assertEquals(View.VISIBLE, dialog.createLayout.getVisibility());
        ((EditText) dialog.findViewById(ViewIds.fdEditTextFile)).setText("Taken");
        // Creating a folder whose name exists does not finish the chooser; a toast naming the
        // folder is shown instead.
        dialog.findViewById(ViewIds.fdButtonCreate).performClick();
        assertFalse(dialog.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Taken"));

        ((EditText) dialog.findViewById(ViewIds.fdEditTextFile)).setText("Fresh");
        // A new name creates the folder and sets it as the result, the same as selecting an
        // existing folder.
        dialog.findViewById(ViewIds.fdButtonCreate).performClick();
        assertTrue(new File(music.getRoot(), "Fresh").isDirectory());
        assertEquals(new File(music.getRoot(), "Fresh").getPath(),
                shadowOf(dialog).getResultIntent().getStringExtra("RESULT_PATH"));
    }
}
