/*
 * Base fragment that keeps PickerRefresher listeners in insertion order; adding the same listener
 * twice stores it once.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerFragment extends Fragment {
    public final LinkedHashSet<PickerRefresher> listeners = new LinkedHashSet<>();

    public void addListener(final PickerRefresher listener) {
        this.listeners.add(listener);
    }
}
