/*
 * Searches the playable files under the home folder for names that contain the query, then shows
 * the matches in the results screen. onPreExecute shows the progress bar and the query.
 * doInBackground collects track paths under each storage root and keeps those whose file name
 * matches, ignoring case. onPostExecute stores the full paths in activity.results, shows only
 * their file names and sets the title to "nothing found" when the list is empty. Row clicks go to
 * a listener that is created once per activity and reused on later searches.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.SearchResultsActivity;
import com.teldefen.TeldeFen;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the playable files under the home folder (every storage root when the home folder is
 * "/") for names that contain the query, ignoring case, and shows them in the result list.
 */
public final class SearchTask extends AsyncTask<Void, Void, ArrayList<String>> {
    public final Context context;
    public final String query;
    public final SearchResultsActivity activity;

    public SearchTask(Context context, String query, SearchResultsActivity activity) {
        this.context = context;
        this.query = query;
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.findViewById(ViewIds.searchProgressBar).setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(ViewIds.SearchSubTitle)).setText(this.query);
    }

    @Override
    protected final ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> found = new ArrayList<>();
        // A null or empty query returns no paths, so onPostExecute shows the "nothing found"
        // title.
        if (this.query == null || this.query.isEmpty()) {
            return found;
        }
        String home = PreferenceDefaults.getString("prefHomeDir");
        // A home of null or "/" searches every storage root found; any other home folder is the
        // only root.
        String[] roots = home == null || home.equals("/") ? TeldeFen.findStorageRoots(false) : new String[]{home};
        // Locale.ROOT keeps the lowercasing independent of the device language. For example, the
        // query "Live" becomes "live", which matches the name "alive.mp3".
        String needle = this.query.toLowerCase(Locale.ROOT);
        for (String root : roots) {
            // Each root gets a fresh collector, so paths from one root are not checked again for
            // the next.
            ControllerBase collected = new ControllerBase((byte) 2);
            TeldeFen.collectTrackPaths(root, null, collected);
            for (String path : collected.items) {
                // Only the file name is compared, so a folder name that contains the query does
                // not make all its files match.
                if (new File(path).getName().toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(path);
                }
            }
        }
        return found;
    }

    @Override
    protected final void onPostExecute(ArrayList<String> found) {
        SearchResultsActivity activity = this.activity;
        activity.results = found;
        activity.findViewById(ViewIds.searchProgressBar).setVisibility(View.GONE);
        activity.titleResId = found.isEmpty() ? StringResourceIds.search_title_nothingfound : StringResourceIds.search_title;
        ((TextView) activity.findViewById(ViewIds.SearchTitle)).setText(activity.titleResId);
        ArrayList<String> names = new ArrayList<>();
        for (String path : found) {
            names.add(new File(path).getName());
        }
        ListView list = (ListView) activity.findViewById(ViewIds.searchedtracklist);
        // The adapter shows the file names, while results keeps the full paths in the same order.
        // This lets a clicked position map back to its path.
        list.setAdapter(new ArrayAdapter<>(activity, LayoutIds.list_item_icon_text_search, ViewIds.search_item_text, names));
        // The listener is built on the first search only and reused afterwards.
        if (activity.searchListener == null) {
            activity.searchListener = new AudioTag(activity, (byte) 25);
        }
        list.setOnItemClickListener(activity.searchListener);
    }
}
