package unnamed;

import android.content.DialogInterface;

/**
 * Item listener of the custom list dialogs. The rows take their own taps (EntryListAdapter), so
 * the dialog stays open until OK or Cancel; nothing is left to do here.
 */
public final class EntryClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
