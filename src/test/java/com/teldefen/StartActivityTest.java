package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import unnamed.PlaybackState;
import unnamed.SongEntry;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Test
    public void savedStateComesBackIntoTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = music.newFolder("album");
        File track = new File(folder, "01 song.mp3");
        assertTrue(track.createNewFile());
        FPService.currentFolder = folder.getPath();
        FPService.queue = new Vector<>();
        FPService.queue.add(new SongEntry(track, false));
        FPService.playlist = new Vector();
        FPService.playlist.add(track.getPath());
        FPService.songPosition = 4200L;
        FPService.saveState(app);

        FPService.currentFolder = "/";
        FPService.queue = null;
        FPService.playlist = null;
        FPService.songPosition = 0L;
        Activity next = AppLauncher.startApp(app, new Intent(Intent.ACTION_MAIN));

        assertEquals(UISelector.class, next.getClass());
        assertEquals(folder.getPath(), FPService.currentFolder);
        assertTrue(FPService.folderMap.containsKey(track.getPath()));
        assertEquals(track.getPath(), FPService.queue.get(0).path);
        assertEquals(track.getPath(), FPService.playlist.get(0));
        assertEquals(4200L, FPService.songPosition);
    }

    @Test
    public void restoreOnlyOnAFreshStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FPService.queue = new Vector<>();
        FPService.queue.add(new SongEntry(music.newFile("a.mp3"), false));
        FPService.saveState(app);

        PlaybackState fresh = PlaybackState.restoreSession(app, true, music.getRoot().getPath(), "", null, false, false, false);
        PlaybackState again = PlaybackState.restoreSession(app, false, music.getRoot().getPath(), "", null, false, false, false);

        assertEquals(1, fresh.queue.size());
        assertNull(again.queue);
        assertNull(again.folder);
    }

    @Test
    public void missingStartFolderFallsBackToTheRoots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaybackState state = PlaybackState.restoreSession(app, true, new File(music.getRoot(), "gone").getPath(), "", null, false, false, false);

        assertEquals("/", state.folder.resource);
        assertTrue(state.folder.secondary instanceof LinkedHashMap);
    }
}
