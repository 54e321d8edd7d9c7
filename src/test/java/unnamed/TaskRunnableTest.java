package unnamed;

import static org.junit.Assert.assertEquals;

import com.teldefen.FPService;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The folder prefetch that DispatchTask (kind 15) posts as TaskRunnable action 25. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The walk lists a folder in the default (descending) order; the cache keeps it reversed. */
    @Test
    public void folderPrefetchCachesPlayableFilesInPlayOrder() throws Exception {
        File dir = tmp.newFolder("album");
        new File(dir, "01.mp3").createNewFile();
        new File(dir, "02.mp3").createNewFile();
        new File(dir, "cover.jpg").createNewFile();
        FPService.folderCache = null;
        PreferenceDefaults.setInt("prefDefFileSort", null); // the default sort (other tests change it)

        new TaskRunnable(new SongEntry(dir, false), (byte) 25).run();

        assertEquals(Arrays.asList(new File(dir, "01.mp3").getAbsolutePath(), new File(dir, "02.mp3").getAbsolutePath()),
                FPService.folderCache.get(dir.getPath()));
    }
}
