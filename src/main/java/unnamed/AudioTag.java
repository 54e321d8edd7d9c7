package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldefen.SearchResultsActivity;
import com.teldefen.TeldeFenActivity;

import java.io.File;

/**
 * One class serves several callbacks, picked by kind; owner is the object the kind works on.
 * Kind 25 is the click listener of the search result list (owner: SearchResultsActivity).
 */
public final class AudioTag implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object owner;

    public AudioTag(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            default: {
                // Opens the result's folder in the main screen with the result selected, as the
                // start screen does with a restored folder, and leaves the search screen.
                SearchResultsActivity activity = (SearchResultsActivity) this.owner;
                String fullPath = (String) activity.results.get(position);
                Intent intent = new Intent(activity, TeldeFenActivity.class);
                intent.putExtra("updatePath", new File(fullPath).getParent());
                intent.putExtra("updateFullPath", fullPath);
                // back to the main screen below (singleTop), which opens the folder in onNewIntent
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
